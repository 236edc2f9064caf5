/*
 * Composable that draws a fixed white 14 sp label, which CalleeActivityLambda4 passes as content
 * for the answer icon.
 */
package com.selvovel.nuanxin.components

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp

internal val CalleeActivityLambda3: @Composable () -> Unit = @Composable {
    Text(text = "接受", color = Color.White, fontSize = 14.sp)
}
