/*
 * Handles a pick in the marriage picker by copying the captured form with the chosen key, passing
 * it to the form callback, then hiding the picker.
 */
package com.selvovel.nuanxin.components

import androidx.compose.runtime.MutableState
import com.selvovel.nuanxin.PickerItem
import com.selvovel.nuanxin.api.LoginInfo

// 婚姻 Picker 选中回调：更新表单并收起弹窗。
internal class V2MarriagePickerOnSelect(
    private val onFormChanged: (LoginInfo) -> Unit,
    private val loginInfo: LoginInfo,
    private val marriagePickerVisibility: MutableState<Boolean>
) : Function2<Int, PickerItem, Unit> {
    override fun invoke(selectedIndex: Int, selectedKey: PickerItem) {
        // The key must be an Int, or the cast throws before the picker closes.
        onFormChanged(loginInfo.copy(hunyin = selectedKey.key as Int))
        marriagePickerVisibility.value = false
    }
}
