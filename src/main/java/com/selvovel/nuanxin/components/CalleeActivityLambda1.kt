/*
 * Composable that draws a fixed white 14 sp label, which CalleeActivityLambda2 passes as content
 * for the hang-up icon.
 */
package com.selvovel.nuanxin.components

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp

internal val CalleeActivityLambda1: @Composable () -> Unit = @Composable {
    Text(text = "取消", color = Color.White, fontSize = 14.sp)
}
