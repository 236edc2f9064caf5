/*
 * Holds one composable declared as a RowScope extension. It can only be called inside a row scope,
 * and it draws a single bold, colored 14sp text label.
 */
package com.selvovel.nuanxin.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

object ComposableSingletonsCommonWordsActivity1 {
    @Composable
    internal fun RowScope.lambda1(){
        // Color(0xFFFF5700) reads as ARGB with alpha FF, so the orange text is fully opaque.
        Text(
            text = "确定",
            color = Color(0xFFFF5700),
            fontSize = 14.sp,
            fontWeight = FontWeight.Bold
        )
    }
}
