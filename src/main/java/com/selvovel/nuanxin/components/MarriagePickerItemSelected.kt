/*
 * Handles a pick in the marriage picker by passing on a copy of the form with the item's key as
 * hunyin, then hiding the picker.
 */
package com.selvovel.nuanxin.components

import androidx.compose.runtime.MutableState
import com.selvovel.nuanxin.PickerItem
import com.selvovel.nuanxin.api.LoginInfo

private class MarriagePickerItemSelected(
    private val onFormChanged: (LoginInfo) -> Unit,
    private val loginInfo: LoginInfo,
    private val marriagePickerVisibility: MutableState<Boolean>
) : Function2<Int, PickerItem, Unit> {
    override fun invoke(index: Int, item: PickerItem): Unit {
        // Item keys must be Int here, because any other key type fails the cast.
        onFormChanged(
            loginInfo.copy(
                hunyin = item.key as Int
            )
        )
        marriagePickerVisibility.value = false
    }
}
