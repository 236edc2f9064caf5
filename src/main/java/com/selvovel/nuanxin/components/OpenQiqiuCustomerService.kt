/*
 * Opens the customer-service conversation in ChatActivity, but only if
 * conversationToCustomerService succeeds; on failure this function does nothing.
 */
package com.selvovel.nuanxin.components

import android.content.Context

import com.selvovel.nuanxin.api.conversationToCustomerService

private fun openQiqiuCustomerService(context: Context) {
    conversationToCustomerService().onSuccess { conversation ->
        ChatActivity.forward(context, conversation)
    }
}
