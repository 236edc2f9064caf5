/*
 * Appends each string it receives to the end of the text held in the MutableState.
 */
package com.selvovel.nuanxin.components

import androidx.compose.runtime.MutableState

internal class AppendInput(
    private val input: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(it: String) {
        input.value = input.value + it
    }
}
