/*
 * Row label for the type filter, drawn as black 14sp medium-weight text showing the given type
 * text, or a fixed placeholder when it is null.
 */
package com.selvovel.nuanxin.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

internal class TypeLabel(
    private val typeText: String?
) : @Composable (RowScope) -> Unit {
    @Composable
    override fun invoke(scope: RowScope) {
        Text(
            text = typeText ?: "流水类型",
            color = Color.Black,
            fontSize = 14.sp,
            fontWeight = FontWeight.Medium
        )
    }
}
