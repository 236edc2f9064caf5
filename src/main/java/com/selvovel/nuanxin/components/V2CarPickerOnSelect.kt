/*
 * Handles a pick in the car picker: copies the captured form with the chosen key, hands it to the
 * form callback, then hides the picker.
 */
package com.selvovel.nuanxin.components

import androidx.compose.runtime.MutableState
import com.selvovel.nuanxin.PickerItem
import com.selvovel.nuanxin.api.LoginInfo

// 车辆 Picker 选中回调：更新表单并收起弹窗。
internal class V2CarPickerOnSelect(
    private val onFormChanged: (LoginInfo) -> Unit,
    private val loginInfo: LoginInfo,
    private val carPickerVisibility: MutableState<Boolean>
) : Function2<Int, PickerItem, Unit> {
    override fun invoke(selectedIndex: Int, selectedKey: PickerItem) {
        // The key must be an Int, otherwise the cast throws before the visibility flag is reset.
        onFormChanged(loginInfo.copy(is_gouche = selectedKey.key as Int))
        carPickerVisibility.value = false
    }
}
