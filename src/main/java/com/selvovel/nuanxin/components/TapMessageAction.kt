/*
 * Binds a message to an optional tap callback, passing that message when invoked; null skips it.
 */
package com.selvovel.nuanxin.components

import com.selvovel.nuanxin.api.ChatMessage

internal class TapMessageAction(
    private val onTapMessage: ((ChatMessage) -> Unit)?,
    private val message: ChatMessage
) : () -> Unit {
    override fun invoke() {
        onTapMessage?.invoke(message)
    }
}
