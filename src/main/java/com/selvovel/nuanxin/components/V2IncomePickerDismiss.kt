/*
 * Sets the income picker's visibility state to false, closing it and leaving the form as it was.
 */
package com.selvovel.nuanxin.components

import androidx.compose.runtime.MutableState

// 收入 Picker 关闭回调：仅收起弹窗。
internal class V2IncomePickerDismiss(
    private val incomePickerVisibility: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        incomePickerVisibility.value = false
    }
}
