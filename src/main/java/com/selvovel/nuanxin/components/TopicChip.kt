/*
 * Renders a topic as a pill-shaped label, since 50 percent corners round the ends fully. Only the
 * String half of the pair is shown, with 8dp by 2dp padding and 14sp medium text in black at alpha
 * 0xE6.
 */
package com.selvovel.nuanxin.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
fun TopicChip(topic: Pair<Int, String>) {
    Text(
        text = topic.second,
        modifier = Modifier
            .background(
                color = Color(0xFFF7F8FA),
                shape = RoundedCornerShape(50)
            )
            .padding(horizontal = 8.dp, vertical = 2.dp),
        color = Color(0xE6000000),
        fontWeight = FontWeight.Medium,
        fontSize = 14.sp
    )
}
