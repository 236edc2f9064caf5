/*
 * Singleton TextFieldValue callback that discards each value it is given.
 */
package com.selvovel.nuanxin.components

import androidx.compose.ui.text.input.TextFieldValue

internal object CreateDynamicTextNoOp : (TextFieldValue) -> Unit {
    override fun invoke(it: TextFieldValue) {}
}
