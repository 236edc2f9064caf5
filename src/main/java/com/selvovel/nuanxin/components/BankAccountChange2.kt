/*
 * Stores each edited bank account string unchanged in the shared state it was given.
 */
package com.selvovel.nuanxin.components

import androidx.compose.runtime.MutableState

private class BankAccountChange2(
    private val bankAccountDelegate: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(it: String) {
        bankAccountDelegate.value = it
    }
}
