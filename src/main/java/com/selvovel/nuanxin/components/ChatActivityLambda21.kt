/*
 * A white 8sp 相册 (album) label with lineHeight matched to its size, used as the content of
 * albumAction.
 */
package com.selvovel.nuanxin.components

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp

internal val albumLabel: @Composable () -> Unit = {
    Text(text = "相册", color = Color.White, fontSize = 8.sp, lineHeight = 8.sp)
}
