/*
 * Provides two small label-and-value layouts that differ only in direction. Both show each text on
 * a single line, with the value bold and, by default, larger and darker than the label.
 */
package com.selvovel.nuanxin.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/** k above v, centred: a statistic's label and its value (or a name and its role). */
@Composable
fun VerticalKVText(
    modifier: Modifier = Modifier,
    k: String,
    v: String,
    kColor: Color = Color(0xFF666666),
    vColor: Color = Color.Black,
    kFontSize: TextUnit = 12.sp,
    vFontSize: TextUnit = 16.sp,
) {
    Column(
        modifier = modifier,
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(4.dp),
    ) {
        // maxLines = 1 with no overflow set means a long label or value is cut off rather than
        // wrapped.
        Text(text = k, color = kColor, fontSize = kFontSize, maxLines = 1)
        Text(text = v, color = vColor, fontSize = vFontSize, fontWeight = FontWeight.Bold, maxLines = 1)
    }
}

/** k then v on one line, baseline to baseline: a count with its label. */
@Composable
fun HorizontalKVText(
    modifier: Modifier = Modifier,
    k: String,
    v: String,
    kColor: Color = Color(0xFF666666),
    vColor: Color = Color.Black,
    kFontSize: TextUnit = 12.sp,
    vFontSize: TextUnit = 16.sp,
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(4.dp),
    ) {
        // The Row sets no vertical alignment; the texts line up through alignByBaseline instead,
        // so the smaller label sits on the value's baseline rather than at the top.
        Text(text = k, modifier = Modifier.alignByBaseline(), color = kColor, fontSize = kFontSize, maxLines = 1)
        Text(text = v, modifier = Modifier.alignByBaseline(), color = vColor, fontSize = vFontSize, fontWeight = FontWeight.Bold, maxLines = 1)
    }
}
