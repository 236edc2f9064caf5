/*
 * Suspend operator invoke that fetches a customer-service conversation and opens ChatActivity with
 * it; a failed result becomes null and opens nothing.
 */
package com.selvovel.nuanxin.components

import android.content.Context
import com.selvovel.nuanxin.api.conversationToCustomerService
import kotlinx.coroutines.CoroutineScope

internal class V3MainTabProfileChatService(
    private val context: Context,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        val conversation = conversationToCustomerService().getOrNull()
        if (conversation != null) {
            ChatActivity.forward(context, conversation)
        }
    }
}
