/*
 * Passes a text message body to an optional handler, and drops it when that handler is null.
 */
package com.selvovel.nuanxin.components

internal class VideoCallingSendTextMsgCallback(
    private val onSendTextMsg: ((String) -> Unit)?,
) : (String) -> Unit {
    override fun invoke(body: String) {
        onSendTextMsg?.invoke(body)
    }
}
