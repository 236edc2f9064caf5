/*
 * Keeps one white 14sp label composable; ComposableSingletonsAVCallKt4 uses it as its icon
 * caption.
 */
package com.selvovel.nuanxin.components

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp

internal object ComposableSingletonsAVCallKt3 {
    /**
     * Same text and style as ComposableSingletonsAVCallKt22.lambda29, but kept as a separate
     * instance.
     */
    val lambda11: @Composable () -> Unit = {
        Text(text = "\u9001\u793c", color = Color.White, fontSize = 14.sp)
    }
}
