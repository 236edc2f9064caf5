/*
 * Writes the type this action was built with into the shared selected-type state, replacing any
 * earlier choice.
 */
package com.selvovel.nuanxin.components

import androidx.compose.runtime.MutableState
import com.selvovel.nuanxin.api.WithdrawAccountType

private class AddAccountTypeSelect(
    private val type: WithdrawAccountType,
    private val selectedTypeDelegate: MutableState<WithdrawAccountType>,
) : () -> Unit {
    override fun invoke() {
        selectedTypeDelegate.value = type
    }
}
