/*
 * Draws an 80dp square thumbnail for items[index], cropped over light gray and loaded by Coil from
 * availablePath. A play badge is added for videos, and a delete button in the top-right corner
 * reports the index rather than the item.
 */
package com.selvovel.nuanxin.components

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import coil.ImageLoader
import coil.compose.AsyncImage
import coil.decode.VideoFrameDecoder
import com.luck.picture.lib.entity.LocalMedia
import com.selvovel.nuanxin.MipmapImage
import com.selvovel.nuanxin.R

@Composable
fun LazyItemScope.MediaItem(
    items: List<LocalMedia>,
    index: Int,
    onDeleteMedia: (Int) -> Unit,
    context: Context,
) {
    val media = items[index]
    Box(
        modifier = Modifier.size(80.dp),
        contentAlignment = Alignment.TopEnd,
    ) {
        // Coil's VideoFrameDecoder lets this loader render a frame from a video file. Because of
        // remember, the loader is built on first composition and reused across recompositions.
        val imageLoader = remember {
            ImageLoader.Builder(context).components {
                add(VideoFrameDecoder.Factory())
            }.build()
        }
        AsyncImage(
            model = media.availablePath,
            contentDescription = "",
            imageLoader = imageLoader,
            modifier = Modifier
                .fillMaxSize()
                .background(Color.LightGray),
            contentScale = ContentScale.Crop
        )
        // Any mime type beginning with "video", such as video/mp4, gets the centered play badge.
        if (media.mimeType.startsWith("video")) {
            MipmapImage(
                R.mipmap.ic_video_play,
                Modifier.align(Alignment.Center)
            )
        }
        // Alpha 0x99 gives the button a semi-transparent black backing. The click passes the index
        // captured in this composition.
        MipmapImage(
            R.mipmap.ic_delete_media,
            Modifier
                .align(Alignment.TopEnd)
                .background(
                    color = Color(0x99000000)
                ),
            onClick = {
                onDeleteMedia(index)
            }
        )
    }
}
