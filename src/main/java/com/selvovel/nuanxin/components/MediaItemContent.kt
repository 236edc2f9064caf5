/*
 * Draws one lazy-list cell for a LocalMedia item as an 80 dp square: a cropped thumbnail on light
 * gray, a centered play icon for videos, and a delete icon at the top-right corner. A lazy list
 * calls invoke with its item scope and an index. That index picks the item and is passed back
 * unchanged to onDeleteMedia when the delete icon is tapped.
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

class MediaItemContent(
    private val items: List<LocalMedia>,
    private val onDeleteMedia: (Int) -> Unit,
    private val context: Context
) : (@Composable (LazyItemScope, Int) -> Unit) {
    @Composable
    override fun invoke(scope: LazyItemScope, p2: Int) {
        val item = items[p2]
        Box(modifier = Modifier.size(80.dp), contentAlignment = Alignment.TopEnd) {
            // The loader is built once for this cell and kept across recompositions. The video
            // frame decoder lets Coil show a frame from a video path as the thumbnail.
            val imageLoader = remember {
                ImageLoader.Builder(context)
                    .components {
                        add(VideoFrameDecoder.Factory())
                    }
                    .build()
            }
            AsyncImage(
                model = item.availablePath,
                contentDescription = "",
                imageLoader = imageLoader,
                modifier = Modifier
                    .fillMaxSize()
                    .background(Color.LightGray),
                contentScale = ContentScale.Crop
            )
            // Any MIME type that begins with "video", such as video/mp4, gets the play overlay.
            if (item.mimeType.startsWith("video")) {
                MipmapImage(
                    R.mipmap.ic_video_play,
                    modifier = Modifier.align(Alignment.Center),
                )
            }
            // Delete button
            MipmapImage(
                R.mipmap.ic_delete_media,
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .background(Color(0x99000000)),
                onClick = {
                    onDeleteMedia(p2)
                }
            )
        }
    }
}
