/*
 * Builds one icon-and-caption composable from the ic_call_gift mipmap and the label from
 * ComposableSingletonsAVCallKt22.
 */
package com.selvovel.nuanxin.components

import androidx.compose.runtime.Composable
import com.selvovel.nuanxin.R
import com.selvovel.nuanxin.VerticalCompoundText

internal object ComposableSingletonsAVCallKt24 {
    /**
     * VerticalCompoundText gets the caption as a composable slot, not as a string.
     */
    val lambda30: @Composable () -> Unit = {
        VerticalCompoundText(icon = R.mipmap.ic_call_gift, content = ComposableSingletonsAVCallKt22.lambda29)
    }
}
