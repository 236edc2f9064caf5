/*
 * A white 14sp 拒绝 (reject) label at default weight; it differs from agreeLabel only in text and
 * weight.
 */
package com.selvovel.nuanxin.components

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp

internal val rejectLabel: @Composable () -> Unit = {
    Text(text = "拒绝", color = Color.White, fontSize = 14.sp)
}
