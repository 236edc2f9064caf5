package com.selvovel.nuanxin

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp

/** The bold label of a text button in a row (a picker's 取消 / 完成). */
@Composable
fun RText(
    text: String,
    modifier: Modifier = Modifier,
    color: Color = Color(0xFFFF5700),
    fontSize: TextUnit = 16.sp,
) {
    Text(text = text, modifier = modifier, color = color, fontSize = fontSize, fontWeight = FontWeight.Bold)
}

/** Plain text in the app's default size; lineHeight is given in dp. */
@Composable
fun TheText(
    text: String,
    modifier: Modifier = Modifier,
    color: Color = Color(0xE6000000),
    fontSize: TextUnit = 14.sp,
    lineHeight: Dp = Dp.Unspecified,
) {
    val lineHeightSp = if (lineHeight == Dp.Unspecified) TextUnit.Unspecified else with(LocalDensity.current) { lineHeight.toSp() }
    Text(text = text, modifier = modifier, color = color, fontSize = fontSize, lineHeight = lineHeightSp)
}
