/*
 * Wraps the optional camera-switch callback, so a click does nothing when that callback is null.
 */
package com.selvovel.nuanxin.components

internal class VideoCallingSwitchCameraAction(
    private val onSwitchCamera: (() -> Unit)?,
) : () -> Unit {
    override fun invoke() {
        onSwitchCamera?.invoke()
    }
}
