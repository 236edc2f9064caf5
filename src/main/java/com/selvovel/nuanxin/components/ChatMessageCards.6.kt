package com.selvovel.nuanxin.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.selvovel.nuanxin.MipmapImage
import com.selvovel.nuanxin.R

@Composable
fun ChatAdventureRefused(modifier: Modifier = Modifier) {
    // Clipping the Box also rounds the corners of the image and the bottom bar inside it.
    Box(
        modifier = modifier
            .clip(RoundedCornerShape(12.dp))
    ) {

        // The image fills the width, and aspectRatio(2f) makes its height half that, e.g. 240dp
        // wide gives 120dp tall. The image alone sets the card's height.
        MipmapImage(
            id = R.mipmap.img_chat_adventure_msg,
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(2f),
            contentScale = ContentScale.Crop
        )

        // Declared after the image, so the Box draws this bar on top of it, pinned to the bottom
        // edge.
        Row (
            modifier = Modifier
                .fillMaxWidth()
                .height(32.dp)
                .background(Color(0xFF191B1D))
                .align(Alignment.BottomStart),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Center
        ) {
            // lineHeight matches fontSize, so the single line sits centered in the 32dp bar
            // without extra leading.
            Text(
                text = "已拒绝",
                color = Color(0xFFFFE477),
                fontSize = 12.sp,
                lineHeight = 12.sp,
            )
        }
    }
}

@Composable
@Preview
private fun PreviewChatAdventureRefused() {
    ChatAdventureRefused()
}

@Composable
fun ChatAdventureJoined(modifier: Modifier = Modifier, type: Int, content: String, image: String?=null, voice: String?=null, voiceDuration: String?=null){
    Box(
        modifier = modifier
            .clip(RoundedCornerShape(12.dp))
    ) {

        MipmapImage(
            id = R.mipmap.img_chat_adventure_msg,
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(2f),
            contentScale = ContentScale.Crop
        )

        Row (
            modifier = Modifier
                .fillMaxWidth()
                .height(32.dp)
                .background(Color(0xFF191B1D))
                .align(Alignment.BottomStart),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Center
        ) {
            val title = buildAnnotatedString {
                append(
                    text = "我已完成冒险游戏"
                )
                append("  ")
                // This span color overrides the Text's white, so only this segment is drawn
                // yellow.
                withStyle(
                    style = SpanStyle(
                        color = Color(0xFFFFE477)
                    )
                ){
                    append("立即查看")
                }
            }

            // The base color applies to every segment that has no span color of its own.
            Text(
                text = title,
                color = Color.White,
                fontSize = 12.sp,
                lineHeight = 12.sp,
            )
        }
    }
}
