package com.selvovel.nuanxin.components

import android.content.Context
import com.selvovel.nuanxin.api.conversationToCustomerService

suspend fun openCustomerServiceChat(context: Context) {
    val conversationResult = conversationToCustomerService().getOrNull()

    // A failed request gives null, so no chat screen opens.
    // If the conversation can't be obtained, no chat opens and nothing is reported.
    if (conversationResult != null) {
        ChatActivity.forward(context, conversationResult)
    }
}
