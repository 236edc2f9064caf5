/*
 * Singleton no-op callback: invoking it with any TextFieldValue does nothing.
 */
package com.selvovel.nuanxin.components

import androidx.compose.ui.text.input.TextFieldValue

internal object IgnoreTextFieldValue : Function1<TextFieldValue, Unit> {
    override fun invoke(value: TextFieldValue) {
    }
}
