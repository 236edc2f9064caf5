/*
 * Clears the account sheet's shown flag first, then forwards the index unchanged to the delete
 * callback.
 */
package com.selvovel.nuanxin.components

import androidx.compose.runtime.MutableState

private class AccountDeleteHandler(
    private val onDeleteAccount: (Int) -> Unit,
    private val showAccountSheetDelegate: MutableState<Boolean>,
) : (Int) -> Unit {
    override fun invoke(index: Int) {
        showAccountSheetDelegate.value = false
        onDeleteAccount(index)
    }
}
