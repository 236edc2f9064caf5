/*
 * Deletes a conversation from the server and the local store, and reports failures with a toast.
 */
package com.selvovel.nuanxin.components

import android.content.Context

import com.hjq.toast.Toaster
import com.selvovel.nuanxin.AppState
import com.selvovel.nuanxin.HudProvider
import com.selvovel.nuanxin.IMEngine
import com.selvovel.nuanxin.api.Conversation
import com.selvovel.nuanxin.api.deleteConversation
import com.selvovel.nuanxin.orm.ORM

/**
 * Comment-notice conversations skip the server and are only deleted locally. Other conversations
 * are deleted on the server first, and locally only if that succeeds, so a failed request leaves
 * the row in place. The counter rises only when the local delete returns true.
 */
fun deleteConversationFromList(
    conversation: Conversation,
    localContext: Context,
    hud: HudProvider?
) {
    // Conversations of this type are only removed from the local store
    if (conversation.huihua_type == IMEngine.CONVERSATION_TYPE_COMMENT_NOTICE) {
        val orm = ORM.singleton(localContext)
        if (orm.deleteConversation(conversation.huihua_bianma)) {
            AppState.conversationsModifications.intValue++
        }
        hud?.hide()
        return
    }
    deleteConversation(
        conversation.huihua_bianma
    ).onSuccess {
        val orm = ORM.singleton(localContext)
        if (orm.deleteConversation(conversation.huihua_bianma)) {
            AppState.conversationsModifications.intValue++
        }
    }.onFailure {
        // With no message, a fixed fallback text is shown instead.
        Toaster.show(it.message ?: "发生未知的错误")
    }
    // Runs after the success or failure handling on this path, so the hud closes either way.
    hud?.hide()
}
