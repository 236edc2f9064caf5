/*
 * Shows a notice that this feature needs super VIP. Choosing to open it hides the dialog with the
 * given id, then starts WebActivity on the VIP recharge page.
 */
package com.selvovel.nuanxin.components

import android.content.Context
import androidx.compose.runtime.Composable
import com.selvovel.nuanxin.utils.hideDialog
import com.selvovel.nuanxin.web.WebActivity

class VoiceInputVipNotice(
    private val context: Context,
)
{
    @Composable
    operator fun invoke(dialogId: Int)
    {
        NonVip(
            message = "此功能需要开通超级VIP",
            onOpen = {
                hideDialog(context, dialogId)
                WebActivity.start(
                    context = context,
                    url = "https://app.example/h5/#/pages/vipcenter/vipcenter",
                    title = "充值VIP",
                )
            },
        )
    }
}
