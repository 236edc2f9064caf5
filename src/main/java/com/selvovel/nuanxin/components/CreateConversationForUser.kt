/*
 * Asks the API to create a new conversation with the old conversation's recipient, then bumps the
 * shared modification counter on success.
 */
package com.selvovel.nuanxin.components

import com.selvovel.nuanxin.AppState
import com.selvovel.nuanxin.api.Conversation
import com.selvovel.nuanxin.api.createConversation

fun createConversationForUser(old: Conversation) {
    createConversation(old.to_user_id).onSuccess {
        AppState.conversationsModifications.intValue++
    }
}
