/*
 * Holds one composable that draws a fixed white label at 12 sp.
 */
package com.selvovel.nuanxin.components

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp

internal object ComposableSingletons_ChatActivityKt_8 {
    /**
     * Line height equals font size, so each line is exactly 12 sp tall.
     */
    val lambda_16: @Composable () -> Unit = {
        Text("相册", color = Color.White, fontSize = 12.sp, lineHeight = 12.sp)
    }
}
