/*
 * Draws a row of label strings as small rounded orange chips spaced 4 dp apart, each kept to one
 * line with an ellipsis.
 */
package com.selvovel.nuanxin

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * The picked labels of a FormLabelSelection row as small orange tags, 4 dp apart, each on one line.
 */
@Composable
fun formLabelTags(labelsLimit: List<String>) {
    // Centres each chip vertically and puts a fixed 4 dp gap between neighbours; an empty list
    // draws an empty row.
    Row(
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Labels are drawn in list order, duplicates included; background comes before padding, so
        // the tint covers the padded area.
        labelsLimit.forEach { label ->
            Text(
                text = label,
                modifier = Modifier
                    .background(Color(0xFFFFEDEE), RoundedCornerShape(4.dp))
                    .padding(horizontal = 6.dp, vertical = 2.dp),
                color = Color(0xFFFF5700),
                fontSize = 12.sp,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
        }
    }
}
