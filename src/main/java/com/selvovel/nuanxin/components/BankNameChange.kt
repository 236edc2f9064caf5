/*
 * Writes each new bank name text straight into the shared bank name state.
 */
package com.selvovel.nuanxin.components

import androidx.compose.runtime.MutableState

private class BankNameChange(
    private val bankNameDelegate: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(it: String) {
        bankNameDelegate.value = it
    }
}
