package com.selvovel.nuanxin.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.selvovel.nuanxin.HSpacer
import com.selvovel.nuanxin.MipmapImage
import com.selvovel.nuanxin.R

// Tag chip; tapping anywhere on it removes the tag.
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun TagChip(tag: String, onRemove: () -> Unit) {
    // The end padding spaces neighbouring chips apart and lies outside the clickable shape.
    Surface(
        onClick = onRemove,
        shape = RoundedCornerShape(16.dp),
        color = Color(0xFF2A2A2A),
        modifier = Modifier.padding(end = 8.dp)
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically,
            modifier = Modifier.padding(horizontal = 12.dp, vertical = 6.dp)
        ) {
            Text(
                text = tag,
                color = Color.White,
                fontSize = 14.sp,
            )
            HSpacer(4.dp)
            MipmapImage(
                id = R.mipmap.icon_close_white,
                modifier = Modifier.size(14.dp),
            )
        }
    }
}


@Composable
fun AddTagButton(onAdd: () -> Unit) {
    // Alpha bytes 0x1A and 0x99 give about 10% (26/255) and 60% (153/255) opacity. With no offsets
    // given, the gradient runs diagonally from top-left to bottom-right.
    val bgBrush = Brush.linearGradient(
        listOf(
            Color(0x1AFF5F61),
            Color(0x99FF5F61)
        )
    )
    val borderBrush = Brush.linearGradient(
        listOf(
            Color(0x4F7B191B),
            Color(0xFFFF686A),
            Color(0xFFFFC1C2)
        )
    )

    // Padding comes last in the chain, so the gradient and border cover the padded area, and the
    // whole padded row is tappable. The border is drawn after the background, so it sits on top of
    // the fill's edge.
    Row(
        verticalAlignment = Alignment.CenterVertically,
        modifier = Modifier
            .clickable { onAdd() }
            .background(bgBrush, RoundedCornerShape(16.dp))
            .border(1.dp, borderBrush, RoundedCornerShape(16.dp))
            .padding(horizontal = 12.dp, vertical = 4.dp)
    ) {
        Text(
            text = "+   \u6DFB\u52A0",
            color = Color.White,
            fontSize = 14.sp,
        )
    }
}
