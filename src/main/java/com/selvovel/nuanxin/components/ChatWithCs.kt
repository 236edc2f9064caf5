/*
 * Requests a customer-service conversation, then inside Coroutines.ui hides the HUD and either
 * forwards to ChatActivity with the result or toasts the failure.
 */
package com.selvovel.nuanxin.components

import android.content.Context
import com.hjq.toast.Toaster
import com.selvovel.nuanxin.api.conversationToCustomerService
import com.selvovel.nuanxin.base.Coroutines
import com.selvovel.nuanxin.utils.hideHud

private suspend fun ChatActivity.chatWithCs(context: Context) {
    val conversationResult = conversationToCustomerService()
    Coroutines.ui {
        context.hideHud()
        if (conversationResult.isSuccess) {
            ChatActivity.forward(context, conversationResult.getOrNull()!!)
        } else {
            // The fallback text is shown when the exception has no message.
            Toaster.show(conversationResult.exceptionOrNull()!!.message ?: "发生未知的错误")
        }
    }
}
