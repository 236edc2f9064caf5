/*
 * Row label that shows an already formatted year-month string in the same black 14sp medium style
 * as the type and member labels, with no placeholder because the text cannot be null.
 */
package com.selvovel.nuanxin.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

internal class YearMonthLabel(private val yearMonthText: String)
    : @Composable (RowScope) -> Unit {
    @Composable
    override fun invoke(scope: RowScope) {
        Text(
            text = yearMonthText,
            color = Color.Black,
            fontSize = 14.sp,
            fontWeight = FontWeight.Medium
        )
    }
}
