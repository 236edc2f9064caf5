/*
 * Sets the car picker's visibility state to false, closing it without writing any choice to the
 * form.
 */
package com.selvovel.nuanxin.components

import androidx.compose.runtime.MutableState

// 车辆 Picker 关闭回调：仅收起弹窗。
internal class V2CarPickerDismiss(
    private val carPickerVisibility: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        carPickerVisibility.value = false
    }
}
