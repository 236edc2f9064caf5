/*
 * Handles a pick in the income picker: the item's value becomes text in a copied form, the form
 * callback gets it, then the picker hides.
 */
package com.selvovel.nuanxin.components

import androidx.compose.runtime.MutableState
import com.selvovel.nuanxin.PickerItem
import com.selvovel.nuanxin.api.LoginInfo

// 收入 Picker 选中回调：写入收入值并收起弹窗。
internal class V2IncomePickerOnSelect(
    private val onFormChanged: (LoginInfo) -> Unit,
    private val loginInfo: LoginInfo,
    private val incomePickerVisibility: MutableState<Boolean>
) : Function2<Int, PickerItem, Unit> {
    override fun invoke(selectedIndex: Int, selectedKey: PickerItem) {
        // The value is turned into text with toString, so unlike the casts in the other pickers,
        // any value type is accepted.
        onFormChanged(loginInfo.copy(nianshouru = selectedKey.value.toString()))
        incomePickerVisibility.value = false
    }
}
