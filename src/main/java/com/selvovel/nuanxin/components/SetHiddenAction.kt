/*
 * Turns the hidden switch on; this action never turns it off.
 */
package com.selvovel.nuanxin.components

import androidx.compose.runtime.MutableState

/**
 * VIP 校验通过后打开「隐藏」开关的回调。
 *
 * @param hidden 隐藏开关状态。
 */
internal class SetHiddenAction(
    private val hidden: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        hidden.value = true
    }
}
