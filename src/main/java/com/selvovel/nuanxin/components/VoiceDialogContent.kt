package com.selvovel.nuanxin.components

import android.content.Context
import androidx.compose.runtime.Composable
import com.selvovel.nuanxin.utils.hideDialog
import com.selvovel.nuanxin.web.WebActivity

/**
 * Shown instead of the voice input when the VIP level is too low for voice messages.
 */
@Composable
fun voiceDialogContent(context: Context, id: Int) {
    NonVip(
        message = "发送语音消息需要开通超级VIP",
        onOpen = {
            hideDialog(context, id)
            WebActivity.start(context, "https://h5.example/h5/#/pages/vipcenter/vipcenter", "充值VIP")
        }
    )
}
