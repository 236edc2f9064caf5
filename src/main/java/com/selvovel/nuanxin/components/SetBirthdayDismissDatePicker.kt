/*
 * Hides the date picker by clearing its shared flag, and leaves the stored date unchanged.
 */
package com.selvovel.nuanxin.components

import androidx.compose.runtime.MutableState

class SetBirthdayDismissDatePicker(private val showDatePicker: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        showDatePicker.value = false
    }
}
