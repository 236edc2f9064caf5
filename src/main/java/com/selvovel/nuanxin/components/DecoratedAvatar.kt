/*
 * Draws a round avatar image from a URL or path, with an optional frame image from the app's
 * assets and an optional gender badge. All layers stack centered in one Box in call order, so each
 * later layer draws on top. When a frame is given, the avatar and badge area shrink to size *
 * ratio while the frame fills the full size.
 */
package com.selvovel.nuanxin.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import androidx.compose.ui.platform.LocalContext
import com.selvovel.nuanxin.LocalCoilImageLoader
import com.selvovel.nuanxin.utils.coilImageLoader
import com.selvovel.nuanxin.MipmapImage

@Composable
fun DecoratedAvatar(
    modifier: Modifier = Modifier,
    size: Dp,
    avatar: String,
    avatarBox: String? = null,
    ratio: Float = 0.8f,
    genderIcon: Int? = null
) {
    // Only the frame image uses this loader. It comes from the composition local when one is
    // provided, otherwise it is built from the current context.
    val loader = LocalCoilImageLoader.current ?: coilImageLoader(LocalContext.current)
    Box(modifier, contentAlignment = Alignment.Center) {
        // With a frame around it, the avatar is scaled down by ratio so the frame fits around it
        AsyncImage(
            avatar,
            contentDescription = "",
            modifier = Modifier.size(if (avatarBox == null) size else size * ratio)
                .clip(RoundedCornerShape(50)).background(
                    Color.LightGray, RoundedCornerShape(50.dp)
                ),
            contentScale = ContentScale.Crop
        )

        // Example: size 60.dp with ratio 0.8 gives a 48.dp avatar centered inside a 60.dp frame.
        if (avatarBox != null) {
            AsyncImage(
                "file:///android_asset/$avatarBox",
                contentDescription = "",
                imageLoader = loader,
                modifier = Modifier.size(size).background(Color.Transparent)
            )
        }

        // Ids of zero or below skip the badge. The inner box matches the avatar's size, so
        // BottomEnd puts the badge at the avatar's corner rather than the frame's.
        if (genderIcon != null && genderIcon > 0) {
            Box(
                Modifier.size(if (avatarBox == null) size else size * ratio),
                contentAlignment = Alignment.BottomEnd
            ) {
                MipmapImage(
                    genderIcon, modifier = Modifier.padding(end = 4.dp, bottom = 4.dp)
                        .background(Color.White, RoundedCornerShape(50)).padding(2.dp)
                )
            }
        }

    }
}
