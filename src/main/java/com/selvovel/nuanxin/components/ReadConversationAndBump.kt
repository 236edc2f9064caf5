package com.selvovel.nuanxin.components

import android.content.Context

import com.selvovel.nuanxin.AppState
import com.selvovel.nuanxin.orm.ORM

/**
 * Marks the conversation read in the local store, then bumps the counter. It bumps even if the
 * read fails, because the read's outcome is not checked.
 */
fun readConversationAndBump(
    localContext: Context,
    conversationId: String
) {
    val orm = ORM.singleton(localContext)
    orm.readConversation(conversationId)
    AppState.conversationsModifications.intValue++
}
