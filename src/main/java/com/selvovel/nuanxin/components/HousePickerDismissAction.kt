/*
 * Dismissing the house picker hides it without reporting any change to the form.
 */
package com.selvovel.nuanxin.components

import androidx.compose.runtime.MutableState

class HousePickerDismissAction(
    private val housePickerVisibility: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        housePickerVisibility.value = false
    }
}
