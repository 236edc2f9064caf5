/*
 * Draws a one-line notice row: a scaled-down notice icon from the app's mipmap resources, a 4dp
 * gap, then a fixed orange warning text.
 */
package com.selvovel.nuanxin.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import coil.compose.AsyncImage

import com.selvovel.nuanxin.HSpacer

@Composable
fun TheFuckingReminder(modifier: Modifier = Modifier) {
    val context = LocalContext.current
    Row(
        modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The android.resource URI is built from the running package name, so Coil can load the
        // ic_chat_notice mipmap of this app.
        AsyncImage(
            contentDescription = "",
            modifier = Modifier.scale(0.8f),
            contentScale = ContentScale.Inside,
            model = "android.resource://${context.packageName}/mipmap/ic_chat_notice"
        )
        HSpacer(4.dp)
        // With softWrap off and maxLines at 1, the text stays on one line. It is cut with an
        // ellipsis when the row is too narrow.
        Text(
            "请文明聊天，严禁涉黄、涉诈、洗钱，发现违规请联系客服举报！",
            fontSize = 10.sp,
            color = Color(0xFFFF5700),
            overflow = TextOverflow.Ellipsis,
            softWrap = false,
            maxLines = 1
        )
    }
}
