/*
 * Click handler that opens ProfileEditorActivity with the held context.
 */
package com.selvovel.nuanxin.components

import android.content.Context

private class ProfileHeaderEditAction(
    private val context: Context,
) : () -> Unit {
    override fun invoke() {
        ProfileEditorActivity.forward(context)
    }
}
