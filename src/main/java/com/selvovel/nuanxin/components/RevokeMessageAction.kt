/*
 * Binds a message to an optional revoke callback; invoking it with a null callback does nothing.
 */
package com.selvovel.nuanxin.components

import com.selvovel.nuanxin.api.ChatMessage

internal class RevokeMessageAction(
    private val onRevokeMessage: ((ChatMessage) -> Unit)?,
    private val message: ChatMessage
) : () -> Unit {
    override fun invoke() {
        onRevokeMessage?.invoke(message)
    }
}
