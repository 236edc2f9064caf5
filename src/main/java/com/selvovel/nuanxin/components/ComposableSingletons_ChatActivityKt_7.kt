/*
 * Holds one composable that draws the R.mipmap.ic_chat_more_action_send_vip icon through
 * VerticalCompoundText.
 */
package com.selvovel.nuanxin.components

import androidx.compose.runtime.Composable
import com.selvovel.nuanxin.R
import com.selvovel.nuanxin.VerticalCompoundText

internal object ComposableSingletons_ChatActivityKt_7 {
    /**
     * The content slot is given ComposableSingletons_ChatActivityKt.lambda_14 rather than a fresh
     * lambda.
     */
    val lambda_15: @Composable () -> Unit = {
        VerticalCompoundText(icon = R.mipmap.ic_chat_more_action_send_vip, content = ComposableSingletons_ChatActivityKt.lambda_14)
    }
}
