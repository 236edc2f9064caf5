/*
 * Sets the labels picker's visibility state to false; any toggled options are left in labelOptions
 * unsaved.
 */
package com.selvovel.nuanxin.components

import androidx.compose.runtime.MutableState

// 标签 Picker 关闭回调：仅收起弹窗。
internal class V2LabelsPickerDismiss(
    private val labelsPickerVisibility: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        labelsPickerVisibility.value = false
    }
}
