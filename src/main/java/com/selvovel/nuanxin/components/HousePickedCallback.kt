/*
 * Stores a chosen picker entry's key as is_goufang in a copied LoginInfo, reports the copy, then
 * hides the picker.
 */
package com.selvovel.nuanxin.components

import androidx.compose.runtime.MutableState
import com.selvovel.nuanxin.PickerItem
import com.selvovel.nuanxin.api.LoginInfo

class HousePickedCallback(
    private val onFormChanged: (LoginInfo) -> Unit,
    private val loginInfo: LoginInfo,
    private val housePickerVisibility: MutableState<Boolean>,
) : (Int, PickerItem) -> Unit {
    override fun invoke(idx: Int, v: PickerItem) {
        // idx is unused, and a non-Int key makes the cast throw.
        onFormChanged(
            loginInfo.copy(
                is_goufang = v.key as Int
            )
        )
        housePickerVisibility.value = false
    }
}
