package com.selvovel.nuanxin.components

import android.content.Context
import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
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
import androidx.core.net.toUri
import coil.compose.AsyncImage
import com.selvovel.nuanxin.HorizontalCompoundText
import com.selvovel.nuanxin.MipmapImage
import com.selvovel.nuanxin.R
import com.selvovel.nuanxin.api.PersonImage
import com.selvovel.nuanxin.api.PersonVideo

/** The picture of an album item: the avatar Uri itself, a photo, or a video's cover. */
private fun albumThumbnail(item: Any): Uri = when (item) {
    is Uri -> item
    is PersonImage -> item.image.toUri()
    is PersonVideo -> item.shipin_fengmian_image.toUri()
    else -> Uri.EMPTY
}

/** What the preview opens for an album item: the avatar Uri, a photo, or a video itself. */
private fun albumMedia(item: Any): Uri = when (item) {
    is Uri -> item
    is PersonImage -> item.image.toUri()
    is PersonVideo -> item.video.toUri()
    else -> Uri.EMPTY
}

/**
 * A user's album on a home page: the title with the count and 查看全部, then the first
 * [PREVIEW_COUNT] items in a row. [editable] (my own album) adds an add tile and delete marks.
 */
@Composable
fun V3UserAlbum(
    modifier: Modifier = Modifier,
    medias: List<Any>,
    editable: Boolean = false,
    onAddMedia: () -> Unit = {},
    onDeleteMedia: (Any) -> Unit = {},
    onMediaClick: (index: Int, items: List<Any>) -> Unit = { _, _ -> },
    onViewAll: () -> Unit = {},
) {
    Column(modifier, verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            Text("相册 (${medias.size})", Modifier.weight(1f), color = Color.White, fontSize = 16.sp)
            HorizontalCompoundText(Modifier.clickable(onClick = onViewAll), endIcon = R.mipmap.ic_arrow_right_white_16) {
                Text("查看全部", color = Color.White.copy(alpha = 0.6f), fontSize = 12.sp)
            }
        }
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            val shown = medias.take(if (editable) PREVIEW_COUNT - 1 else PREVIEW_COUNT)
            shown.forEachIndexed { index, item ->
                Box(
                    Modifier
                        .weight(1f)
                        .aspectRatio(1f)
                        .clip(RoundedCornerShape(8.dp))
                        .background(Color.White.copy(alpha = 0.1f))
                        .clickable { onMediaClick(index, medias) },
                    contentAlignment = Alignment.Center
                ) {
                    AsyncImage(albumThumbnail(item), null, Modifier.fillMaxSize(), contentScale = ContentScale.Crop)
                    if (item is PersonVideo) MipmapImage(R.mipmap.ic_video_play)
                    if (editable) {
                        MipmapImage(
                            R.mipmap.ic_delete_media,
                            Modifier
                                .align(Alignment.TopEnd)
                                .padding(4.dp),
                            onClick = { onDeleteMedia(item) }
                        )
                    }
                }
            }
            if (editable) {
                Box(
                    Modifier
                        .weight(1f)
                        .aspectRatio(1f)
                        .clip(RoundedCornerShape(8.dp))
                        .background(Color.White.copy(alpha = 0.1f))
                        .clickable(onClick = onAddMedia),
                    contentAlignment = Alignment.Center
                ) {
                    MipmapImage(R.mipmap.btn_add)
                }
            }
            // Empty slots keep the tiles the same size however few items there are.
            repeat(PREVIEW_COUNT - shown.size - (if (editable) 1 else 0)) {
                Box(
                    Modifier
                        .weight(1f)
                        .aspectRatio(1f)
                )
            }
        }
    }
}

private const val PREVIEW_COUNT = 4

// The album callbacks of a user's home page (UserAlbumItem): someone else's album can only be
// viewed, so adding, deleting and the full list do nothing, and a tap previews the media.

internal class UserAlbumCallback1 : () -> Unit {
    override fun invoke() = Unit
}

internal class UserAlbumCallback2 : (Any) -> Unit {
    override fun invoke(media: Any) = Unit
}

internal class UserAlbumCallback3(private val context: Context) : (Int, List<Any>) -> Unit {
    override fun invoke(index: Int, items: List<Any>) {
        MediaPreviewActivity.forward(context, index, items.map(::albumMedia))
    }
}

internal class UserAlbumCallback4 : () -> Unit {
    override fun invoke() = Unit
}
