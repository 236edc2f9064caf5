/*
 * Handles a pick in the emotion picker by writing the item's value, not its key, into a copied
 * form, then hiding the picker.
 */
package com.selvovel.nuanxin.components

import androidx.compose.runtime.MutableState
import com.selvovel.nuanxin.PickerItem
import com.selvovel.nuanxin.api.LoginInfo

internal class EmotionPickerOnSelect(
    private val onFormChanged: (LoginInfo) -> Unit,
    private val loginInfo: LoginInfo,
    private val emotionPickerVisibility: MutableState<Boolean>
) : Function2<Int, PickerItem, Unit> {
    override fun invoke(selectedIndex: Int, selectedKey: PickerItem) {
        // The value must be a String; the data-class copy keeps every other field of loginInfo
        // unchanged.
        onFormChanged(loginInfo.copy(qinggan = selectedKey.value as String))
        emotionPickerVisibility.value = false
    }
}
