/*
 * A faint 8sp 加微信 (add WeChat) label; 0x99E0E0E0 is ARGB, so alpha 0x99 gives about 60% opacity
 * over light gray.
 */
package com.selvovel.nuanxin.components

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp

internal val addWeChatLabel: @Composable () -> Unit = {
    Text(text = "加微信", color = Color(0x99E0E0E0), fontSize = 8.sp, lineHeight = 8.sp)
}
