/*
 * Wraps the optional mute callback, so a click does nothing when that callback is null.
 */
package com.selvovel.nuanxin.components

internal class VoiceCallingMuteAction(
    private val onMute: (() -> Unit)?,
) : () -> Unit {
    override fun invoke() {
        onMute?.invoke()
    }
}
