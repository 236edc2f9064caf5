/*
 * A bold white 14sp 同意 (agree) label, the same size and color as rejectLabel and set apart from it
 * only by its bold weight.
 */
package com.selvovel.nuanxin.components

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

internal val agreeLabel: @Composable () -> Unit = {
    Text(text = "同意", color = Color.White, fontWeight = FontWeight.Bold, fontSize = 14.sp)
}
