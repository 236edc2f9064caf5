/*
 * Holds one composable that draws the R.mipmap.ic_chat_input_gift icon through
 * VerticalCompoundText.
 */
package com.selvovel.nuanxin.components

import androidx.compose.runtime.Composable
import com.selvovel.nuanxin.R
import com.selvovel.nuanxin.VerticalCompoundText

internal object ComposableSingletons_ChatActivityKt_24 {
    /**
     * ComposableSingletons_ChatActivityKt.lambda_8 is read each time this lambda runs, not when
     * the object is created.
     */
    val lambda_9: @Composable () -> Unit = {
        VerticalCompoundText(icon = R.mipmap.ic_chat_input_gift, content = ComposableSingletons_ChatActivityKt.lambda_8)
    }
}
