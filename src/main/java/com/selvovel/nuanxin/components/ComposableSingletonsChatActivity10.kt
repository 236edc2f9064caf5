/*
 * Holds a white 12sp adventure-game label for use as a composable slot.
 */
package com.selvovel.nuanxin.components

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp

/**
 * Setting lineHeight equal to fontSize keeps the line box no taller than the glyphs.
 */
internal val ComposableSingletonsChatActivity10: @Composable () -> Unit = {
    Text(
        text = "冒险游戏",
        color = Color.White,
        fontSize = 12.sp,
        lineHeight = 12.sp
    )
}
