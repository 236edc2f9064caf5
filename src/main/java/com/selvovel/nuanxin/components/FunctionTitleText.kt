/*
 * Draws a FunctionItem's title at 12sp in black at 0xE6 alpha (about 90% opaque), kept to one line
 * with an ellipsis.
 */
package com.selvovel.nuanxin.components

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.sp

@Composable
internal fun FunctionTitleText(item: FunctionItem) {
    Text(
        text = item.title, fontSize = 12.sp, color = Color(0xE6000000), maxLines = 1, overflow = TextOverflow.Ellipsis
    )
}
