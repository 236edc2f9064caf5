/*
 * Shows an integer as white 8sp text inside a row.
 */
package com.selvovel.nuanxin.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp

@Composable
fun RowScope.BadgeValueText(value: Int) {
    // Line height equals font size, so the text adds no extra vertical space.
    Text(
        text = value.toString(),
        color = Color.White,
        fontSize = 8.sp,
        lineHeight = 8.sp
    )
}
