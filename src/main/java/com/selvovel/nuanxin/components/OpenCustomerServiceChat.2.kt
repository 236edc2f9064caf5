package com.selvovel.nuanxin.components

import android.content.Context
import com.selvovel.nuanxin.api.conversationToCustomerService

private suspend fun openCustomerServiceChat(context: Context) {
    // If the conversation can't be obtained, no chat opens and nothing is reported.
    conversationToCustomerService().getOrNull()?.let {
        ChatActivity.forward(context, it)
    }
}
