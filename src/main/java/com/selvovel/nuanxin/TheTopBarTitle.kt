/*
 * Renders a top bar's title as a single bold 17sp line, with mostly opaque black as the default
 * colour.
 */
package com.selvovel.nuanxin

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.sp

/** The one-line bold title of a top bar. */
@Composable
fun TheTopBarTitle(
    text: String,
    color: Color = Color(0xE6000000),
    modifier: Modifier = Modifier,
) {
    // Because maxLines is 1, a title wider than its space, such as TheToolBar's weighted middle
    // slot, ends in an ellipsis instead of wrapping.
    Text(
        text = text,
        modifier = modifier,
        color = color,
        fontSize = 17.sp,
        fontWeight = FontWeight.Bold,
        maxLines = 1,
        overflow = TextOverflow.Ellipsis,
    )
}
