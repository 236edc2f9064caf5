/*
 * Callback that hides the type picker by setting its shared visibility state to false.
 */
package com.selvovel.nuanxin.components

import androidx.compose.runtime.MutableState

internal class HideTypePicker(private val typePickerVisibility: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        typePickerVisibility.value = false
    }
}
