/*
 * Defines a public label for a confirm button, drawn as bold 14sp orange text.
 */
package com.selvovel.nuanxin.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/**
 * Its RowScope receiver lets it fill Row-based slots such as the content lambda of a Material
 * Button.
 */
val confirmButtonLabel: @Composable RowScope.() -> Unit = {
	Text(
			text = "确定",
			color = Color(0xFFFF5700),
			fontWeight = FontWeight.Bold,
			fontSize = 14.sp,
	)
}
