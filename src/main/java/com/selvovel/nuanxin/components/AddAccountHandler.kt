/*
 * Hides the add-account sheet by clearing its flag, then forwards all four arguments, nulls
 * included, unchanged to the add callback.
 */
package com.selvovel.nuanxin.components

import androidx.compose.runtime.MutableState

private class AddAccountHandler(
    private val onAddAccount: (Int, String?, String?, String?) -> Unit,
    private val showAddAccountSheetDelegate: MutableState<Boolean>,
) : (Int, String?, String?, String?) -> Unit {
    override fun invoke(accountType: Int, bankName: String?, bankAccount: String?, accountHolder: String?) {
        showAddAccountSheetDelegate.value = false
        onAddAccount(accountType, bankName, bankAccount, accountHolder)
    }
}
