/*
 * Handles a picked date: writes it into a copy of the form's LoginInfo, reports that copy, then
 * hides the picker.
 */
package com.selvovel.nuanxin.components

import androidx.compose.runtime.MutableState
import com.selvovel.nuanxin.api.LoginInfo

class BirthdayPickedCallback(
    private val onFormChanged: (LoginInfo) -> Unit,
    private val loginInfo: LoginInfo,
    private val birthdayPickerVisibility: MutableState<Boolean>,
) : (Int, Int, Int) -> Unit {
    override fun invoke(
        year: Int,
        month: Int,
        day: Int
    ) {
        // Month and day are not zero-padded, so (2000, 3, 5) gives "2000-3-5".
        onFormChanged(
            loginInfo.copy(
                birthday = "${year}-${month}-${day}"
            )
        )
        birthdayPickerVisibility.value = false
    }
}
