/*
 * A click handler that calls onRingtone and does nothing when it is null.
 */
package com.selvovel.nuanxin.components

/**
 * 扬声器
 */
class AvCallRingtoneClick(
    private val onRingtone: (() -> Unit)?
) : () -> Unit {
    override fun invoke() {
        onRingtone?.let { it() }
    }
}
