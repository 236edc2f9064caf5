/*
 * Handles a pick in the income picker by storing the item's value as text in nianshouru on a copy
 * of the form, then hiding the picker.
 */
package com.selvovel.nuanxin.components

import androidx.compose.runtime.MutableState
import com.selvovel.nuanxin.PickerItem
import com.selvovel.nuanxin.api.LoginInfo

private class IncomePickerItemSelected(
    private val onFormChanged: (LoginInfo) -> Unit,
    private val loginInfo: LoginInfo,
    private val incomePickerVisibility: MutableState<Boolean>
) : Function2<Int, PickerItem, Unit> {
    override fun invoke(index: Int, item: PickerItem): Unit {
        // The value is turned into a string with toString, so it needs no cast.
        onFormChanged(
            loginInfo.copy(
                nianshouru = item.value.toString()
            )
        )
        incomePickerVisibility.value = false
    }
}
