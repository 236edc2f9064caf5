/*
 * Holds one composable that draws the R.mipmap.ic_chat_more_action_image icon through
 * VerticalCompoundText.
 */
package com.selvovel.nuanxin.components

import androidx.compose.runtime.Composable
import com.selvovel.nuanxin.R
import com.selvovel.nuanxin.VerticalCompoundText

internal object ComposableSingletons_ChatActivityKt_9 {
    /**
     * ComposableSingletons_ChatActivityKt.lambda_16 is read each time this lambda runs and is
     * passed as content.
     */
    val lambda_17: @Composable () -> Unit = {
        VerticalCompoundText(icon = R.mipmap.ic_chat_more_action_image, content = ComposableSingletons_ChatActivityKt.lambda_16)
    }
}
