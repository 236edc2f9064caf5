/*
 * Builds one icon-and-caption composable from the ic_call_hangup mipmap and the label in
 * ComposableSingletonsAVCallKt30.
 */
package com.selvovel.nuanxin.components

import androidx.compose.runtime.Composable
import com.selvovel.nuanxin.R
import com.selvovel.nuanxin.VerticalCompoundText

internal object ComposableSingletonsAVCallKt31 {
    /**
     * The caption is handed over as a composable lambda, so VerticalCompoundText decides where it
     * draws.
     */
    val lambda8: @Composable () -> Unit = {
        VerticalCompoundText(icon = R.mipmap.ic_call_hangup, content = ComposableSingletonsAVCallKt30.lambda7)
    }
}
