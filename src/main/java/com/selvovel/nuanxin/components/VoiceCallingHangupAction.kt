/*
 * Wraps the optional hangup callback, so a click does nothing when that callback is null.
 */
package com.selvovel.nuanxin.components

internal class VoiceCallingHangupAction(
    private val onHangup: (() -> Unit)?,
) : () -> Unit {
    override fun invoke() {
        onHangup?.invoke()
    }
}
