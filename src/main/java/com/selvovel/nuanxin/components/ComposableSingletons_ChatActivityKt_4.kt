/*
 * Holds one composable that draws a fixed white label at 8 sp.
 */
package com.selvovel.nuanxin.components

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp

internal object ComposableSingletons_ChatActivityKt_4 {
    /**
     * Line height equals font size, so lines stay 8 sp tall with no extra spacing.
     */
    val lambda_12: @Composable () -> Unit = {
        Text("冒险游戏", color = Color.White, fontSize = 8.sp, lineHeight = 8.sp)
    }
}
