/*
 * Suspending callback that fetches a customer-service conversation and opens ChatActivity with it.
 */
package com.selvovel.nuanxin.components

import android.content.Context
import com.selvovel.nuanxin.api.conversationToCustomerService
import kotlinx.coroutines.CoroutineScope

private class MoreFunctionChatService(
    private val context: Context,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val conversation = conversationToCustomerService().getOrNull()
        // A failed lookup yields null through getOrNull, so no chat screen opens.
        if (conversation != null) {
            ChatActivity.forward(context, conversation)
        }
    }
}
