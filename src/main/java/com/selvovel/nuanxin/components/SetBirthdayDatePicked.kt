/*
 * Records a picked year, month and day as one Triple in shared Compose state, then hides the
 * picker.
 */
package com.selvovel.nuanxin.components

import androidx.compose.runtime.MutableState

class SetBirthdayDatePicked(
        private val date: MutableState<Triple<Int, Int, Int>?>,
        private val showDatePicker: MutableState<Boolean>
) : (Int, Int, Int) -> Unit {
    override fun invoke(year: Int, month: Int, day: Int) {
        date.value = Triple(year, month, day)
        showDatePicker.value = false
    }
}
