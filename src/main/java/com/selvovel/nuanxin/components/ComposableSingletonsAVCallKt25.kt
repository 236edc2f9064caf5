/*
 * Keeps one white 14sp label composable that callers share instead of rebuilding it.
 */
package com.selvovel.nuanxin.components

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp

internal object ComposableSingletonsAVCallKt25 {
    /**
     * A lineHeight equal to fontSize holds each text line to exactly 14sp tall.
     */
    val lambda31: @Composable () -> Unit = {
        Text(text = "\u53d1\u9001", color = Color.White, fontSize = 14.sp, lineHeight = 14.sp)
    }
}
