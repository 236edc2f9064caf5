/*
 * Composable callable that shows the daily sign-in dialog at 80% of the available width. It passes
 * the dialog the score and lianxu_num values from signing.qiandao_arr.
 */
package com.selvovel.nuanxin.components

import android.content.Context
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.selvovel.nuanxin.utils.hideDialog
import kotlinx.coroutines.Job

class DailySigningContent(
    private val signing: CheckDailySigning,
    private val opDoSign: () -> Job,
    private val context: Context,
) {
    @Composable
    operator fun invoke(index: Int) {
        DailySigningDialog(
            Modifier.fillMaxWidth(0.8f),
            {
                // The returned Job is started but not awaited, so the dialog at this index is
                // hidden at once, before the request finishes.
                opDoSign()
                hideDialog(context, index)
            },
            {
                // The dismiss path only hides the dialog and does not sign.
                hideDialog(context, index)
            },
            signing.qiandao_arr.score,
            signing.qiandao_arr.lianxu_num,
        )
    }
}
