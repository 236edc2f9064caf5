/*
 * Writes each new account holder text straight into the shared holder state.
 */
package com.selvovel.nuanxin.components

import androidx.compose.runtime.MutableState

private class AccountHolderChange(
    private val accountHolderDelegate: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(it: String) {
        accountHolderDelegate.value = it
    }
}
