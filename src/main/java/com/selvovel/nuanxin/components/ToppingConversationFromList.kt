package com.selvovel.nuanxin.components

import android.content.Context
import com.hjq.toast.Toaster
import com.selvovel.nuanxin.AppState
import com.selvovel.nuanxin.HudProvider
import com.selvovel.nuanxin.api.Conversation
import com.selvovel.nuanxin.api.toppingConversation
import com.selvovel.nuanxin.orm.ORM
import com.selvovel.nuanxin.utils.shift

/**
 * Pins an unpinned conversation or unpins a pinned one: on the server first, then in the local
 * store, after which the lists reload.
 */
fun toppingConversationFromList(
    conversation: Conversation,
    localContext: Context,
    hud: HudProvider?
) {
    val pinned = conversation.is_top.shift(0, 1)
    toppingConversation(conversation.huihua_bianma, pinned).onSuccess {
        ORM.singleton(localContext).pinConversation(conversation.huihua_bianma, pinned)
        AppState.conversationsModifications.intValue++
    }.onFailure {
        Toaster.show(it.message ?: "发生未知的错误")
    }
    hud?.hide()
}
