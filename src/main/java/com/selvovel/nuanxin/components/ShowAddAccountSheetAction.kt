/*
 * Swaps sheets by clearing the account sheet flag, then setting the add-account sheet flag, so the
 * second sheet replaces the first.
 */
package com.selvovel.nuanxin.components

import androidx.compose.runtime.MutableState

private class ShowAddAccountSheetAction(
    private val showAccountSheetDelegate: MutableState<Boolean>,
    private val showAddAccountSheetDelegate: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        showAccountSheetDelegate.value = false
        showAddAccountSheetDelegate.value = true
    }
}
