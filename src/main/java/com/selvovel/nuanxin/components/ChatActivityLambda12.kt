/*
 * A fixed white 16sp text composable showing 确认赠送 (confirm gift), ready to pass wherever a
 * composable slot is expected.
 */
package com.selvovel.nuanxin.components

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp

internal val confirmGiftLabel: @Composable () -> Unit = {
    Text(text = "确认赠送", color = Color.White, fontSize = 16.sp)
}
