/*
 * Callback that hides the year-month picker by setting its shared visibility state to false.
 */
package com.selvovel.nuanxin.components

import androidx.compose.runtime.MutableState

private class HidePickerAction(private val yearMonthPickerVisibility: MutableState<Boolean>) :
    () -> Unit {
    override fun invoke() {
        yearMonthPickerVisibility.value = false
    }
}
