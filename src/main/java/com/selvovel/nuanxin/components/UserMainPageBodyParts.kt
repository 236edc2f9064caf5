package com.selvovel.nuanxin.components

import android.content.Context
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.CacheDrawScope
import androidx.compose.ui.draw.DrawResult
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.ImageLoader
import coil.compose.AsyncImage
import com.selvovel.nuanxin.HorizontalCompoundText
import com.selvovel.nuanxin.MipmapImage
import com.selvovel.nuanxin.R
import com.selvovel.nuanxin.api.Dynamic

// The smaller pieces of the user home page (UserMainPageActivity's Body and V3DynamicCardV2).

/** Gap between the album/info header and the dynamics below it. */
@Composable
internal fun HeaderSeparator() {
    Spacer(Modifier.height(24.dp))
}

@Composable
internal fun ChatButtonLabel() {
    HorizontalCompoundText(startIcon = R.mipmap.ic_chat_001) {
        Text("聊天", color = Color.White, fontSize = 14.sp)
    }
}

@Composable
internal fun AddFriendLabel() {
    Text("加好友", color = Color.White, fontSize = 14.sp)
}

@Composable
internal fun DeleteFriendLabel() {
    Text("删除好友", color = Color.White, fontSize = 14.sp)
}

@Composable
internal fun EditActionIcon() {
    MipmapImage(R.mipmap.ic_dynamic_create)
}

@Composable
internal fun BackIcon() {
    MipmapImage(R.mipmap.chevron_left_white)
}

@Composable
internal fun DeleteIcon() {
    MipmapImage(R.mipmap.ic_delete_dynamic)
}

/** Opens the editor for a new dynamic of the signed-in user. */
internal fun Context.openDynamicEditor() = CreateDynamicActivity.forward(this)

/** One image of a dynamic: a rounded square, cropped. */
@Composable
internal fun LocalImage(url: String, loader: ImageLoader) {
    AsyncImage(
        model = url,
        contentDescription = null,
        imageLoader = loader,
        modifier = Modifier
            .fillMaxWidth()
            .aspectRatio(1f)
            .clip(RoundedCornerShape(8.dp)),
        contentScale = ContentScale.Crop,
    )
}

/** Likes of a dynamic: the icon shows whether I liked it. */
@Composable
internal fun DynamicFirstAction(dynamic: Dynamic) {
    HorizontalCompoundText(startIcon = if (dynamic.is_dianzan == 1) R.mipmap.ic_like_small_on else R.mipmap.ic_like_small) {
        Text("${dynamic.dianzan_num}", color = Color.White, fontSize = 12.sp)
    }
}

/** Comments of a dynamic. */
@Composable
internal fun DynamicSecondAction(dynamic: Dynamic) {
    HorizontalCompoundText(startIcon = R.mipmap.ic_comment_001) {
        Text("${dynamic.pinglun_num}", color = Color.White, fontSize = 12.sp)
    }
}

/** A thin light ring over the round avatar. */
internal val profileAvatarDrawer: CacheDrawScope.() -> DrawResult = {
    val stroke = Stroke(width = 2.dp.toPx())
    val radius = (size.minDimension - stroke.width) / 2
    onDrawBehind {
        drawCircle(color = Color.White.copy(alpha = 0.8f), radius = radius, style = stroke)
    }
}
