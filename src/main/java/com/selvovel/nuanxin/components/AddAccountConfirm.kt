/*
 * Reads the selected account type and three text fields from form state, then calls the add
 * callback with them.
 */
package com.selvovel.nuanxin.components

import androidx.compose.runtime.MutableState
import com.selvovel.nuanxin.api.WithdrawAccountType

private class AddAccountConfirm(
    private val onAdd: (Int, String?, String?, String?) -> Unit,
    private val selectedTypeDelegate: MutableState<WithdrawAccountType>,
    private val bankNameDelegate: MutableState<String>,
    private val bankAccountDelegate: MutableState<String>,
    private val accountHolderDelegate: MutableState<String>,
) : () -> Unit {
    override fun invoke() {
        // The callback takes an Int, so the type's value is sent, not the type itself.
        val type = selectedTypeDelegate.value.value
        // Blank fields are passed on as null
        val bankName = bankNameDelegate.value.takeIf { it.isNotBlank() }
        val bankAccount = bankAccountDelegate.value.takeIf { it.isNotBlank() }
        val accountHolder = accountHolderDelegate.value.takeIf { it.isNotBlank() }
        onAdd(type, bankName, bankAccount, accountHolder)
    }
}
