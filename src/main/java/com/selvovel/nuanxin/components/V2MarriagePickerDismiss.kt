/*
 * Sets the marriage picker's visibility state to false, closing it with the form unchanged.
 */
package com.selvovel.nuanxin.components

import androidx.compose.runtime.MutableState

// 婚姻 Picker 关闭回调：仅收起弹窗。
internal class V2MarriagePickerDismiss(
    private val marriagePickerVisibility: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        marriagePickerVisibility.value = false
    }
}
