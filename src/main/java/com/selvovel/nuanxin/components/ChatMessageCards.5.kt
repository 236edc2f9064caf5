package com.selvovel.nuanxin.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.selvovel.nuanxin.HorizontalCompoundText
import com.selvovel.nuanxin.MipmapImage
import com.selvovel.nuanxin.R

// Video-call message bubble: the icon follows the text for own messages and precedes it otherwise.
@Composable
fun ChatVideoCallMsg(
    modifier: Modifier = Modifier,
    text: String,
    self: Boolean,
    bubble: Bubble
) = NinePatchBackground(name = bubble.name) {
    // Each branch picks the light icon and black text on a light bubble, and white text otherwise.
    // The caller's modifier goes to the inner content, not the nine-patch background.
    if (self) HorizontalCompoundText(
        modifier = modifier.padding(horizontal = 16.dp, vertical = 8.dp),
        endIcon = if (bubble.isLight()) R.mipmap.v2_ic_video_call_light else R.mipmap.ic_chat_msg_video_call,
        contentPadding = PaddingValues(8.dp),
    ) { Text(text = text, color = if (bubble.isLight()) Color.Black else Color.White, fontSize = 14.sp) }
    else HorizontalCompoundText(
        modifier = modifier.padding(horizontal = 16.dp, vertical = 8.dp),
        startIcon = if (bubble.isLight()) R.mipmap.v2_ic_video_call_light_left else R.mipmap.ic_chat_msg_video_call_left,
        contentPadding = PaddingValues(8.dp),
    ) { Text(text = text, color = if (bubble.isLight()) Color.Black else Color.White, fontSize = 14.sp) }
}

/**
 * The clip on the Box rounds the corners of both the image and the bottom strip.
 */
@Composable
fun ChatAdventureMsg(
    modifier: Modifier = Modifier,
    type: Int,
    score: Int,
) = Box(
    modifier = modifier.clip(RoundedCornerShape(12.dp)),
    contentAlignment = Alignment.TopStart
) {
    // Height is half the width, so 300dp wide gives 150dp tall. Crop fills that box and cuts off
    // overflow.
    MipmapImage(
        modifier = Modifier
            .fillMaxWidth()
            .aspectRatio(2f),
        id = R.mipmap.img_chat_adventure_msg,
        contentScale = ContentScale.Crop
    )
    // Drawn after the image, so this 32dp strip covers the image's bottom edge.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(32.dp)
            .background(Color(0xFF191B1D))
            .align(Alignment.BottomStart),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The score is shown unformatted after the X.
        Text(text = "冒险奖励 X$score", color = Color(0XFFFFE477), fontSize = 12.sp, lineHeight = 12.sp)
    }
}
