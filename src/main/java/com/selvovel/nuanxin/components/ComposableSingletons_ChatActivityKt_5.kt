/*
 * Holds one composable that draws the R.mipmap.ic_chat_video_call icon through
 * VerticalCompoundText.
 */
package com.selvovel.nuanxin.components

import androidx.compose.runtime.Composable
import com.selvovel.nuanxin.R
import com.selvovel.nuanxin.VerticalCompoundText

internal object ComposableSingletons_ChatActivityKt_5 {
    /**
     * The content slot is given ComposableSingletons_ChatActivityKt.lambda_12 rather than a fresh
     * lambda.
     */
    val lambda_13: @Composable () -> Unit = {
        VerticalCompoundText(icon = R.mipmap.ic_chat_video_call, content = ComposableSingletons_ChatActivityKt.lambda_12)
    }
}
