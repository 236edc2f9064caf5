/*
 * A white 12sp 公开蒙面 label whose lineHeight equals its fontSize, so the text adds no extra vertical
 * leading.
 */
package com.selvovel.nuanxin.components

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp

internal val publicUnmaskLabel: @Composable () -> Unit = {
    Text(text = "公开蒙面", color = Color.White, fontSize = 12.sp, lineHeight = 12.sp)
}
