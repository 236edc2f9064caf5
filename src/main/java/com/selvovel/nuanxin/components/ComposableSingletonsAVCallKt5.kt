/*
 * Keeps one shared white label composable at 12sp, like the one in ComposableSingletonsAVCallKt26.
 */
package com.selvovel.nuanxin.components

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp

internal object ComposableSingletonsAVCallKt5 {
    /**
     * No lineHeight is given, so the default line spacing for 12sp text applies.
     */
    val lambda13: @Composable () -> Unit = {
        Text(text = "\u9000\u51fa\u6e05\u5c4f", color = Color.White, fontSize = 12.sp)
    }
}
