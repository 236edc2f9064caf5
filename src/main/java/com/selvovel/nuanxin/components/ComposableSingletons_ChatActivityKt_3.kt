/*
 * Holds one composable that draws the R.mipmap.ic_chat_input_wechat icon through
 * VerticalCompoundText.
 */
package com.selvovel.nuanxin.components

import androidx.compose.runtime.Composable
import com.selvovel.nuanxin.R
import com.selvovel.nuanxin.VerticalCompoundText

/**
 * As an object, its lambda is built once and every caller gets the same instance.
 */
internal object ComposableSingletons_ChatActivityKt_3 {
    val lambda_11: @Composable () -> Unit = {
        VerticalCompoundText(icon = R.mipmap.ic_chat_input_wechat, content = ComposableSingletons_ChatActivityKt.lambda_10)
    }
}
