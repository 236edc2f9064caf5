/*
 * Handles a pick in the house picker by passing a copied form with the chosen Int key to the form
 * callback, then hiding it.
 */
package com.selvovel.nuanxin.components

import androidx.compose.runtime.MutableState
import com.selvovel.nuanxin.PickerItem
import com.selvovel.nuanxin.api.LoginInfo

internal class HousePickerOnSelect(
    private val onFormChanged: (LoginInfo) -> Unit,
    private val loginInfo: LoginInfo,
    private val housePickerVisibility: MutableState<Boolean>
) : Function2<Int, PickerItem, Unit> {
    override fun invoke(selectedIndex: Int, selectedKey: PickerItem) {
        // The copy starts from the loginInfo captured when this object was built, not from any
        // later form state.
        onFormChanged(loginInfo.copy(is_goufang = selectedKey.key as Int))
        housePickerVisibility.value = false
    }
}
