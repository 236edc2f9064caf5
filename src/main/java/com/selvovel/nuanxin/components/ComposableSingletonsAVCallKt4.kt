/*
 * Builds one icon-and-caption composable from the ic_call_gift mipmap and the label from
 * ComposableSingletonsAVCallKt3.
 */
package com.selvovel.nuanxin.components

import androidx.compose.runtime.Composable
import com.selvovel.nuanxin.R
import com.selvovel.nuanxin.VerticalCompoundText

internal object ComposableSingletonsAVCallKt4 {
    /**
     * Same layout as ComposableSingletonsAVCallKt24.lambda30, but built on a separate label
     * instance.
     */
    val lambda12: @Composable () -> Unit = {
        VerticalCompoundText(icon = R.mipmap.ic_call_gift, content = ComposableSingletonsAVCallKt3.lambda11)
    }
}
