/*
 * Handles a pick in the gender picker: the chosen key goes into a copy of the captured form, which
 * the form callback receives before the picker hides.
 */
package com.selvovel.nuanxin.components

import androidx.compose.runtime.MutableState
import com.selvovel.nuanxin.PickerItem
import com.selvovel.nuanxin.api.LoginInfo

// 性别 Picker 选中回调：更新表单并收起弹窗。
internal class V2GenderPickerOnSelect(
    private val onFormChanged: (LoginInfo) -> Unit,
    private val loginInfo: LoginInfo,
    private val genderPickerVisibility: MutableState<Boolean>
) : Function2<Int, PickerItem, Unit> {
    override fun invoke(selectedIndex: Int, selectedKey: PickerItem) {
        // The cast requires an Int key; any other type throws and the picker stays open.
        onFormChanged(loginInfo.copy(gender = selectedKey.key as Int))
        genderPickerVisibility.value = false
    }
}
