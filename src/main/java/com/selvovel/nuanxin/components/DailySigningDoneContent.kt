/*
 * Composable callable that shows the sign-in-done dialog. Closing it hides the dialog at the given
 * index through hideDialog.
 */
package com.selvovel.nuanxin.components

import android.content.Context
import androidx.compose.runtime.Composable
import com.selvovel.nuanxin.utils.hideDialog

class DailySigningDoneContent(
    private val context: Context,
) {
    @Composable
    operator fun invoke(index: Int) {
        DailySigningDoneDialog(
            onClose = {
                hideDialog(context, index)
            },
        )
    }
}
