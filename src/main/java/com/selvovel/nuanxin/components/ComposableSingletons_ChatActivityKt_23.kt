/*
 * Holds one composable that draws a fixed white label at 8 sp.
 */
package com.selvovel.nuanxin.components

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp

internal object ComposableSingletons_ChatActivityKt_23 {
    /**
     * Line height equals font size, so each line is exactly 8 sp tall.
     */
    val lambda_8: @Composable () -> Unit = {
        Text("礼物", color = Color.White, fontSize = 8.sp, lineHeight = 8.sp)
    }
}
