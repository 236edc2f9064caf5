package com.selvovel.nuanxin.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.selvovel.nuanxin.HorizontalCompoundText
import com.selvovel.nuanxin.R

@Composable
fun ChatGiftMsg(
    modifier: Modifier = Modifier,
    name: String,
    image: String,
    num: Int = 1,
) {
    // The card spans 85% of the incoming width, and the caller's modifier is applied before that
    // width, the background and the padding.
    Row(
        modifier = modifier.fillMaxWidth(0.85f)
            .background(Color(0xFF2A2A2C), shape = RoundedCornerShape(8.dp))
            .padding(horizontal = 16.dp, vertical = 12.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The light-gray background stays visible behind the image while it loads or if it fails,
        // since no placeholder is given.
        AsyncImage(
            model = image, contentDescription = "",
            modifier = Modifier
                .size(36.dp)
                .background(
                    color = Color.LightGray,
                    shape = RoundedCornerShape(4.dp)
                ),
            contentScale = ContentScale.Crop
        )
        Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            // The name is joined straight onto the fixed prefix, with no space between them.
            Text(
                text = "送出${name}",
                color = Color(0xFFE0E0E0),
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold
            )
            // The count is printed as given, so the default gives "x1" and zero or negative values
            // appear unchanged.
            Text(
                text = "x$num",
                color = Color(0x66FFFFFF),
                fontSize = 12.sp
            )
        }
    }
}

@Composable
fun ChatVoiceCallMsg(
    modifier: Modifier = Modifier,
    text: String,
    self: Boolean,
    bubble: Bubble
) {
    NinePatchBackground(name = bubble.name) {
        // Own messages put the call icon after the text, others before it.
        if (self) {
            // The caller's modifier goes on the content inside the nine-patch, not on the bubble
            // itself.
            HorizontalCompoundText(
                modifier = modifier.padding(horizontal = 16.dp, vertical = 8.dp),
                endIcon = if (bubble.isLight()) R.mipmap.v2_ic_voice_call_light else R.mipmap.ic_chat_msg_voice_call,
                contentPadding = PaddingValues(8.dp)
            ) {
                Text(
                    text = text,
                    fontSize = 14.sp,
                    color = if (bubble.isLight()) Color.Black else Color.White
                )
            }
        } else {
            HorizontalCompoundText(
                modifier = modifier.padding(horizontal = 16.dp, vertical = 8.dp),
                startIcon = if (bubble.isLight()) R.mipmap.v2_ic_voice_call_light else R.mipmap.ic_chat_msg_voice_call,
                contentPadding = PaddingValues(8.dp)
            ) {
                Text(
                    text = text,
                    fontSize = 14.sp,
                    color = if (bubble.isLight()) Color.Black else Color.White
                )
            }
        }
    }
}
