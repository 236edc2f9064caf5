/*
 * Invoking forwards the bound message's user_id to the non-null onViewUser callback.
 */
package com.selvovel.nuanxin.components

import com.selvovel.nuanxin.api.ChatMessage

internal class ViewUserAction(
    private val onViewUser: (Int) -> Unit,
    private val message: ChatMessage
) : () -> Unit {
    override fun invoke() {
        onViewUser(message.user_id)
    }
}
