/*
 * Hides the add-account sheet by setting its shown flag to false, so repeat calls change nothing.
 */
package com.selvovel.nuanxin.components

import androidx.compose.runtime.MutableState

private class HideAddAccountSheetAction(
    private val showAddAccountSheetDelegate: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        showAddAccountSheetDelegate.value = false
    }
}
