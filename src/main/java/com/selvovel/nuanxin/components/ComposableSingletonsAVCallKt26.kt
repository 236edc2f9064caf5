/*
 * Keeps one shared white label composable at 12sp, smaller than the 14sp labels beside it.
 */
package com.selvovel.nuanxin.components

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp

internal object ComposableSingletonsAVCallKt26 {
    /**
     * The 12sp size matches the label in ComposableSingletonsAVCallKt5.
     */
    val lambda32: @Composable () -> Unit = {
        Text(text = "\u6253\u5f00\u5c0f\u7a97\u53e3", color = Color.White, fontSize = 12.sp)
    }
}
