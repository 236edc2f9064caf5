/*
 * Builds two dialog bodies in Compose and one grid-cell helper. OneKeyFlirtDialog lays out a
 * header, a three-column grid of users from HelloResp with each cell drawn by RenderUser, a
 * message, an action button and an optional checkbox. It keeps a remembered noMore flag that both
 * of its callbacks receive. IndexAlert shows the title and content of an IndexAlert model with a
 * close icon. The two preview functions build sample models so the layouts can be checked in the
 * IDE.
 */
package com.selvovel.nuanxin.components

import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.scrollable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import coil.compose.AsyncImage

import com.selvovel.nuanxin.HSpacer
import com.selvovel.nuanxin.MipmapImage
import com.selvovel.nuanxin.MyCheckBox
import com.selvovel.nuanxin.R
import com.selvovel.nuanxin.TheButton
import com.selvovel.nuanxin.VSpacer
import com.selvovel.nuanxin.api.HelloResp
import com.selvovel.nuanxin.api.IndexAlert
import com.selvovel.nuanxin.api.SocialUser

/**
 * Both callbacks are optional, so a tap does nothing when the caller passes null. Each callback
 * receives the current noMore value at the moment of the tap, not the value from when the dialog
 * first appeared.
 */
@Composable
fun OneKeyFlirtDialog(
    modifier: Modifier = Modifier,
    model: HelloResp,
    onSayHelloTo: ((noMoreAlert: Boolean) -> Unit)? = null,
    onDismiss: ((noMoreAlert: Boolean) -> Unit)? = null
) {
    val context = LocalContext.current
    // Held with remember, so the flag lives only while this composable stays in the composition
    // and starts at false again when it is shown anew. Only the checkbox below writes to it.
    var noMore by remember { mutableStateOf(false) }
    // Width is 92.5% of the parent, and aspectRatio derives the height from that width. For
    // example, a 400dp parent gives 370dp of width and about 370 / 0.7512077 ≈ 492.5dp of height.
    // The dialog therefore has a fixed height and does not wrap its content.
    Column(
        modifier = modifier
            .fillMaxWidth(0.925f)
            .aspectRatio(0.7512077f)
            .background(Color.White, RoundedCornerShape(8.dp))
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 24.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            // weight(1f) gives the header image all row width not taken by the close icon.
            // aspectRatio(6f) then sets its height to one sixth of that width.
            MipmapImage(
                R.mipmap.img_flirt_dialog_header,
                Modifier
                    .weight(1f)
                    .aspectRatio(6f)
            )
            // The close icon is shown only when the running package name differs from
            // "com.selvovel.nuanxin". Under that exact package the dialog offers no close control, so
            // it can only be left through the button or whatever the caller provides.
            if (context.packageName!="com.selvovel.nuanxin") {
                MipmapImage(
                    R.mipmap.ic_dialog_close,
                    Modifier
                        .padding(end = 8.dp)
                        .size(24.dp),
                    onClick = { onDismiss?.invoke(noMore) }
                )
            }

        }
        // The grid below uses weight(1f) inside a column of fixed height. It takes whatever height
        // the header, text, button and checkbox row leave over, and it scrolls when the users need
        // more rows than fit.
        VSpacer(16.dp)
        // 下方是用户列表
        LazyVerticalGrid(
            columns = GridCells.Fixed(3),
            modifier = modifier
                .padding(horizontal = 16.dp, vertical = 0.dp)
                .fillMaxWidth()
                .weight(1f),
            verticalArrangement = Arrangement.SpaceBetween,
            horizontalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // A null user list becomes an empty grid rather than an error. Each user fills one
            // cell, three per row, so six users form two rows.
            items(
                model.dazhaohu_user_list ?: emptyList()
            ) { RenderUser(model = it) }
        }
        VSpacer(16.dp)
        // Falls back to "Hi..." when the response has no content.
        Text(
            text = model.dazhaohu_content ?: "Hi...",
            fontSize = 16.sp,
            color = Color(0x99000000),
            textAlign = TextAlign.Center,
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 12.dp, vertical = 0.dp)
        )

        // RoundedCornerShape(50) is a percentage of the height, which gives the 40dp-tall orange
        // button fully rounded ends.
        TheButton(
            Modifier
                .padding(16.dp)
                .fillMaxWidth()
                .height(40.dp)
                .background(Color(0xFFFF5900), RoundedCornerShape(50)),
            onClick = { onSayHelloTo?.invoke(noMore) },
            content = {
                Text(
                    text = "一键打招呼",
                    style = TextStyle.Default.copy(
                        color = Color.White,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Bold
                    )
                )
            })
        // The checkbox row is hidden under the same package check, and only the checkbox sets
        // noMore. Under "com.selvovel.nuanxin" both callbacks therefore always receive false.
        if (context.packageName!="com.selvovel.nuanxin") {
            Row(
                modifier = Modifier
                    .padding(bottom = 16.dp)
                    .fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Center
            ) {
                // Toggling the checkbox writes into noMore. The change recomposes the checkbox and
                // is what later taps on the button or close icon pass on.
                MyCheckBox(
                    checked = noMore,
                    onCheckedChange = { b: Boolean -> noMore = b }
                )
                HSpacer()
                Text(text = "今日不再弹起", fontSize = 12.sp, color = Color(0x66000000))
            } // Row
        }
    }
}

/**
 * Unlike OneKeyFlirtDialog, this alert has no checkbox, and its close icon always calls onDismiss
 * with true. The caller must supply a non-null title and content, because both are read with !!
 * and a null value throws.
 */
@Composable
fun IndexAlert(
    modifier: Modifier = Modifier,
    model: IndexAlert,
    onDismiss: ((noMoreAlert: Boolean) -> Unit)? = null
){
    // The width rule matches the greeting dialog, but the height wraps the content, with vertical
    // padding around the title and body.
    Column(
        modifier = modifier
            .fillMaxWidth(0.925f)
            .wrapContentHeight()
            .scrollable(
                rememberScrollState(),
                Orientation.Vertical
            )
            .background(Color.White, RoundedCornerShape(8.dp))
            .padding(vertical = 16.dp)
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 24.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            // weight(1f) centres the title within the space left beside the close icon, not across
            // the whole card.
            Text(
                text = model.index_tanchuang_title!!,
                textAlign = TextAlign.Center,
                modifier = Modifier.weight(1f),
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold
            )
            MipmapImage(
                R.mipmap.ic_dialog_close,
                Modifier
                    .padding(end = 8.dp)
                    .size(24.dp),
                onClick = { onDismiss?.invoke(true) }
            )

        }
        VSpacer(16.dp)
        // heightIn keeps the body at least 160dp tall, so a short message still gives the card a
        // steady size.
        Text(
            text = model.index_tanchuang_content!!,
            fontSize = 16.sp,
            color = Color(0x99000000),
            modifier = Modifier
                .padding(horizontal = 16.dp)
                .fillMaxWidth()
                .heightIn(min = 160.dp)
        )
    }
}

/**
 * Draws one grid cell, with the avatar stacked above the nickname and 8dp between them.
 */
@Composable
private fun RenderUser(modifier: Modifier = Modifier, model: SocialUser){
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The light gray circle sits behind the cropped image, so it shows while the avatar loads
        // or when the avatar value gives no image.
        AsyncImage(
            model = model.avatar,
            contentScale = ContentScale.Crop,
            contentDescription = "",
            modifier = Modifier
                .size(48.dp)
                .clip(RoundedCornerShape(50))
                .background(Color.LightGray, RoundedCornerShape(50))
        )
        // A single line with an ellipsis keeps long nicknames from widening the cell. A null
        // nickname shows "???".
        Text(
            text = model.nickname ?: "???",
            fontSize = 16.sp,
            color = Color(0xFF1D2129),
            overflow =  TextOverflow.Ellipsis,
            maxLines = 1,
            minLines = 1,
            modifier = Modifier
                .padding(horizontal = 8.dp, vertical = 0.dp)
        )
    }
}

/**
 * Six users fill exactly two grid rows. The long first nickname exercises the single-line
 * ellipsis.
 */
@Preview
@Composable
private fun PreviewOneKeyFlirtDialog(){
    OneKeyFlirtDialog(model = HelloResp(
        "您好，约吗？",
        listOf(
            SocialUser(1, "ABCDEFGHIJKLM"),
            SocialUser(1, "ABC"),
            SocialUser(1, "ABC"),
            SocialUser(1, "ABC"),
            SocialUser(1, "ABC"),
            SocialUser(1, "ABC"),
        )
    ))
}

/**
 * Supplies a non-null title and content, which IndexAlert requires.
 */
@Preview
@Composable
private fun PreviewIndexAlert(){
    IndexAlert(model = IndexAlert(1, "Title", "Content"))
}
