/*
 * Lays out one function item as its icon above a single-line title, stretched to the full
 * available width.
 */
package com.selvovel.nuanxin.components

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.selvovel.nuanxin.VerticalCompoundText

@Composable
fun OtherFunctionItemContent(item: FunctionItem) {
    // padding(0.dp, 8.dp) means horizontal then vertical, so there is no side padding and 8dp top
    // and bottom.
    VerticalCompoundText(
        Modifier.fillMaxWidth().padding(0.dp, 8.dp),
        icon = item.icon,
    ) {
        // A long title is cut to one line ending in an ellipsis rather than wrapping.
        Text(
            text = item.title,
            color = Color(0xE6000000),
            fontSize = 12.sp,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
    }
}
