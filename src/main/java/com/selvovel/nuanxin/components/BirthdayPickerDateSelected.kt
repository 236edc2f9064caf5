/*
 * Handles a date picked in the birthday picker by passing on a copy of the form with the new
 * birthday, then hiding the picker.
 */
package com.selvovel.nuanxin.components

import androidx.compose.runtime.MutableState
import com.selvovel.nuanxin.api.LoginInfo

private class BirthdayPickerDateSelected(
    private val onFormChanged: (LoginInfo) -> Unit,
    private val loginInfo: LoginInfo,
    private val birthdayPickerVisibility: MutableState<Boolean>
) : Function3<Int, Int, Int, Unit> {
    override fun invoke(year: Int, month: Int, day: Int): Unit {
        // Parts are not zero-padded, so 2000, 3, 7 becomes "2000-3-7".
        onFormChanged(
            loginInfo.copy(
                birthday = "$year-$month-$day"
            )
        )
        birthdayPickerVisibility.value = false
    }
}
