/*
 * Wraps the optional ringtone callback so that a null callback turns a click into a no-op.
 */
package com.selvovel.nuanxin.components

internal class VideoCallingRingtoneAction(
    private val onRingtone: (() -> Unit)?,
) : () -> Unit {
    override fun invoke() {
        onRingtone?.invoke()
    }
}
