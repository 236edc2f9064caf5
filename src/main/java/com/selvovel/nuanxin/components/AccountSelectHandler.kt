/*
 * Forwards the selected index to the selection callback, then clears the account sheet's shown
 * flag, the reverse of the delete handler's order.
 */
package com.selvovel.nuanxin.components

import androidx.compose.runtime.MutableState

private class AccountSelectHandler(
    private val onAccountSelected: (Int) -> Unit,
    private val showAccountSheetDelegate: MutableState<Boolean>,
) : (Int) -> Unit {
    override fun invoke(index: Int) {
        onAccountSelected(index)
        showAccountSheetDelegate.value = false
    }
}
