package com.selvovel.nuanxin

import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.selvovel.nuanxin.utils.coilImageLoader

/**
 * One 80 dp tile of FormMedias: the image that imageExtractor gives for model[index] (for a video,
 * its first frame under a play icon). A tap previews the whole list from this index; when removable,
 * a delete button in the corner hands the item to onDeleteMedia.
 */
@Composable
fun <T> mediaItem(
    index: Int,
    model: List<T>,
    imageExtractor: (T) -> Uri?,
    removable: Boolean,
    isVideo: Boolean,
    onDeleteMedia: (T) -> Unit,
    onPreview: (Int, List<T>) -> Unit,
) {
    val item = model[index]
    val context = LocalContext.current
    val imageLoader = remember { coilImageLoader(context) }
    Box(modifier = Modifier.size(80.dp)) {
        AsyncImage(
            model = imageExtractor(item),
            contentDescription = "",
            imageLoader = imageLoader,
            modifier = Modifier
                .fillMaxSize()
                .clip(RoundedCornerShape(4.dp))
                .background(Color.LightGray)
                .clickable { onPreview(index, model) },
            contentScale = ContentScale.Crop
        )
        if (isVideo) {
            MipmapImage(R.mipmap.ic_video_play, modifier = Modifier.align(Alignment.Center))
        }
        if (removable) {
            MipmapImage(
                R.mipmap.ic_delete_media,
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .background(Color(0x99000000)),
                onClick = { onDeleteMedia(item) }
            )
        }
    }
}
