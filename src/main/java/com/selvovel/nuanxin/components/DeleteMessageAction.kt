/*
 * Binds a message to an optional delete callback; a null callback makes invoking it do nothing.
 */
package com.selvovel.nuanxin.components

import com.selvovel.nuanxin.api.ChatMessage

internal class DeleteMessageAction(
    private val onDeleteMessage: ((ChatMessage) -> Unit)?,
    private val message: ChatMessage
) : () -> Unit {
    override fun invoke() {
        onDeleteMessage?.invoke(message)
    }
}
