/*
 * Stores a chosen picker entry's value as qinggan in a copied LoginInfo, reports the copy, then
 * hides the picker.
 */
package com.selvovel.nuanxin.components

import androidx.compose.runtime.MutableState
import com.selvovel.nuanxin.PickerItem
import com.selvovel.nuanxin.api.LoginInfo

class EmotionPickedCallback(
    private val onFormChanged: (LoginInfo) -> Unit,
    private val loginInfo: LoginInfo,
    private val emotionPickerVisibility: MutableState<Boolean>,
) : (Int, PickerItem) -> Unit {
    override fun invoke(idx: Int, v: PickerItem) {
        // idx is unused, and a non-String value makes the cast throw.
        onFormChanged(
            loginInfo.copy(
                qinggan = v.value as String
            )
        )
        emotionPickerVisibility.value = false
    }
}
