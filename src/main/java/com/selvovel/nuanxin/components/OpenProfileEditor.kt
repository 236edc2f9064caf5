/*
 * Callback that calls ProfileEditorActivity.forward with the context held at construction.
 */
package com.selvovel.nuanxin.components

import android.content.Context

internal class OpenProfileEditor(private val context: Context) : () -> Unit {
    override fun invoke() {
        ProfileEditorActivity.forward(context)
    }

}
