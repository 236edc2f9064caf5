package com.selvovel.nuanxin.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage

// Chat text and image message composables, and the bubble wrappers that frame a text message.
@Composable
fun ChatTextMsg(
    modifier: Modifier = Modifier,
    text: String,
    self: Boolean,
    showProfitHint: Boolean = false,
    bubble: Bubble
) {
    // Own messages get the orange bubble and others the dark one; the text styling is the same in
    // both.
    if (self) {
        BubbleSelf {
            // The caller's modifier goes on the text inside the bubble, not on the bubble, so the
            // 16 by 8 dp padding sits between the bubble edge and the text.
            Text(
                text = text,
                modifier = modifier.padding(horizontal = 16.dp, vertical = 8.dp),
                color = Color.White,
                fontSize = 16.sp
            )
        }
    } else {
        BubbleTarget {
            Text(
                text = text,
                modifier = modifier.padding(horizontal = 16.dp, vertical = 8.dp),
                color = Color.White,
                fontSize = 16.sp
            )
        }
    }
}

/**
 * The size is fixed at 128 by 128 dp. Crop fills that square, the clip rounds the cropped image's
 * corners, and the grey background shows until the image draws.
 */
@Composable
fun ChatImageMsg(
    modifier: Modifier = Modifier,
    image: String,
) = AsyncImage(
    model = image, contentDescription = "",
    modifier = modifier
        .size(width = 128.dp, height = 128.dp)
        .clip(RoundedCornerShape(8.dp))
        .background(color = Color(0xFF3A3A3C), shape = RoundedCornerShape(8.dp)),
    contentScale = ContentScale.Crop
)

/**
 * Only the top-end corner is square. BubbleTarget mirrors this with a square top-start corner.
 */
@Composable
private fun BubbleSelf(content: @Composable () -> Unit) =
    Box(
        modifier = Modifier.background(
            color = Color(0xFFFF5700),
            shape = RoundedCornerShape(
                topStart = 16.dp,
                topEnd = 0.dp,
                bottomEnd = 16.dp,
                bottomStart = 16.dp
            )
        )
    ) {
        content()
    }

@Composable
private fun BubbleTarget(content: @Composable () -> Unit) = Box(
    modifier = Modifier.background(
        color = Color(0xFF232428),
        shape = RoundedCornerShape(
            topStart = 0.dp,
            topEnd = 16.dp,
            bottomEnd = 16.dp,
            bottomStart = 16.dp
        )
    )
) {
    content()
}
