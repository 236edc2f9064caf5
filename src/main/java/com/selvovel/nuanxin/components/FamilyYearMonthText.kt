/*
 * Wraps one year-month label as an object whose invoke runs inside a RowScope and draws the given
 * string as 14sp medium-weight black text, so it is called from within a Row.
 */
package com.selvovel.nuanxin.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

class FamilyYearMonthText(
    private val yearMonthText: String,
) {
    @Composable
    operator fun RowScope.invoke() {
        Text(
            text = yearMonthText,
            color = Color.Black,
            fontSize = 14.sp,
            fontWeight = FontWeight.Medium
        )
    }
}
