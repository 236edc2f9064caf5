package com.selvovel.nuanxin.components

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/**
 * This is one shared instance, so callers passing it as button content reuse it on every
 * recomposition.
 */
internal val cashierLambda1: @Composable () -> Unit = {
    Text(
        text = "立即支付",
        color = Color.White,
        fontSize = 14.sp,
        fontWeight = FontWeight.Bold
    )
}
