/*
 * Sets the shared showVipGiftSheet state to true to show the sheet; it never sets it to false.
 */
package com.selvovel.nuanxin.components

import androidx.compose.runtime.MutableState

class ShowVipGiftSheetAction(private val showVipGiftSheet: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        showVipGiftSheet.value = true
    }
}
