/*
 * Composable dialog body showing the non-VIP prompt; its open action hides the dialog by id, then
 * starts WebActivity on the VIP page.
 */
package com.selvovel.nuanxin.components

import android.content.Context
import androidx.compose.runtime.Composable
import com.selvovel.nuanxin.utils.hideDialog
import com.selvovel.nuanxin.web.WebActivity

internal class VipRechargeContent(
    private val context: Context
) : @Composable (Int) -> Unit {
    @Composable
    override fun invoke(dialogId: Int) {
        // The dialogId comes from the caller of invoke, so this content works for whichever dialog
        // hosts it.
        NonVip(
            onOpen = {
                hideDialog(context, dialogId)
                WebActivity.start(
                    context,
                    "https://vip.example/h5/#/pages/vipcenter/vipcenter",
                    "充值VIP"
                )
            }
        )
    }
}
