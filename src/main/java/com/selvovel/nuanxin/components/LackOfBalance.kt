/*
 * Runs inside a translucent host activity and, once composed, pushes a LackOfBalanceDialog onto
 * the dialog provider. The dialog's action opens a web page and pops that same dialog by its
 * index, while its other callback calls backToAction.
 */
package com.selvovel.nuanxin.components

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.LocalContext
import com.selvovel.nuanxin.web.WebActivity

class LackOfBalance(
    host: TranslucentActivity, arguments: Bundle?
) : Behaviour(host, arguments) {
    @Composable
    override fun Build() {
        val context = LocalContext.current
        val provider = LocalDialog.current
        // A constant key makes the push run once when the effect enters composition, not on each
        // recomposition, so the dialog is not stacked again.
        LaunchedEffect("") {
            provider.push { index ->
                LackOfBalanceDialog(onAction = {
                    WebActivity.start(context, "https://shop.example/h5/#/pages/diamond/diamond", "充值钻石")
                    provider.pop(index)
                }) {
                    backToAction()
                }
            }
        }

    }
    companion object {
        fun start(context: Context) {
            val intent = TranslucentActivity.intent(context, LackOfBalance::class.java)
            // NEW_TASK lets a non-activity context start this; SINGLE_TOP reuses an instance
            // already on top instead of stacking another.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            context.startActivity(intent)
        }
    }
}
