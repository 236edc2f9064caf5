/*
 * Wraps the optional gift callback, so a click does nothing when that callback is null.
 */
package com.selvovel.nuanxin.components

internal class VideoCallingSendGiftAction(
    private val onSendGift: (() -> Unit)?,
) : () -> Unit {
    override fun invoke() {
        onSendGift?.invoke()
    }
}
