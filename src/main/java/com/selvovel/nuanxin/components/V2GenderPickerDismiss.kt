/*
 * Sets the gender picker's visibility state to false; no selection reaches the form through this
 * path.
 */
package com.selvovel.nuanxin.components

import androidx.compose.runtime.MutableState

// 性别 Picker 关闭回调：仅收起弹窗。
internal class V2GenderPickerDismiss(
    private val genderPickerVisibility: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        genderPickerVisibility.value = false
    }
}
