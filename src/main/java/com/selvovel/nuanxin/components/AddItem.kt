/*
 * Draws a centred, outlined row that puts a plus sign before the given label; for example, content
 * "photo" shows "+ photo".
 */
package com.selvovel.nuanxin.components

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/** The "+ add ..." row at the end of an editable list. */
@Composable
fun AddItem(modifier: Modifier = Modifier, content: String) {
    // The caller's modifier comes first, so a clickable passed in covers the whole row; padding
    // comes after border, so the 14dp sits inside the outline and makes the row taller.
    Text(
        "+ $content",
        modifier
            .fillMaxWidth()
            .border(1.dp, Color(0x66FF5700), RoundedCornerShape(8.dp))
            .padding(vertical = 14.dp),
        color = Color(0xFFFF5700),
        fontSize = 15.sp,
        textAlign = TextAlign.Center,
    )
}
