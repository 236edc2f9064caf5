/*
 * Handles a pick in the car picker by passing a copy of the form, with the chosen key, to the form
 * callback, then hiding the picker.
 */
package com.selvovel.nuanxin.components

import androidx.compose.runtime.MutableState
import com.selvovel.nuanxin.PickerItem
import com.selvovel.nuanxin.api.LoginInfo

internal class CarPickerOnSelect(
    private val onFormChanged: (LoginInfo) -> Unit,
    private val loginInfo: LoginInfo,
    private val carPickerVisibility: MutableState<Boolean>
) : Function2<Int, PickerItem, Unit> {
    override fun invoke(selectedIndex: Int, selectedKey: PickerItem) {
        // The key must be an Int, or the cast throws and the picker stays open.
        onFormChanged(loginInfo.copy(is_gouche = selectedKey.key as Int))
        carPickerVisibility.value = false
    }
}
