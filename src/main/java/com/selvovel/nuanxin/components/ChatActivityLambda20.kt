/*
 * A white 14sp 发送 (send) label whose lineHeight is pinned to its fontSize, so its line box is
 * exactly 14sp tall.
 */
package com.selvovel.nuanxin.components

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp

internal val sendLabel: @Composable () -> Unit = {
    Text(text = "发送", color = Color.White, fontSize = 14.sp, lineHeight = 14.sp)
}
