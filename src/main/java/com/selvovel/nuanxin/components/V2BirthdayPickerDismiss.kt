/*
 * Sets the birthday picker's shared visibility state to false and hides it, leaving the form
 * untouched.
 */
package com.selvovel.nuanxin.components

import androidx.compose.runtime.MutableState

// 出生日期 Picker 关闭回调：仅收起弹窗。
internal class V2BirthdayPickerDismiss(
    private val birthdayPickerVisibility: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        birthdayPickerVisibility.value = false
    }
}
