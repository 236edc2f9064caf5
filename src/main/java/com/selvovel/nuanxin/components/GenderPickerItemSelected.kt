/*
 * Handles a pick in the gender picker by passing on a copy of the form with the item's key as
 * gender, then hiding the picker.
 */
package com.selvovel.nuanxin.components

import androidx.compose.runtime.MutableState
import com.selvovel.nuanxin.PickerItem
import com.selvovel.nuanxin.api.LoginInfo

private class GenderPickerItemSelected(
    private val onFormChanged: (LoginInfo) -> Unit,
    private val loginInfo: LoginInfo,
    private val genderPickerVisibility: MutableState<Boolean>
) : Function2<Int, PickerItem, Unit> {
    override fun invoke(index: Int, item: PickerItem): Unit {
        // Item keys must be Int here, because any other key type fails the cast.
        onFormChanged(
            loginInfo.copy(
                gender = item.key as Int
            )
        )
        genderPickerVisibility.value = false
    }
}
