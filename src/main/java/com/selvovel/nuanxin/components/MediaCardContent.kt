/*
 * Renders one media entry as a square, rounded, cropped image loaded by Coil, adding a play icon
 * when the URL ends in ".mp4".
 */
package com.selvovel.nuanxin.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import coil.ImageLoader
import coil.compose.AsyncImage
import com.selvovel.nuanxin.MipmapImage
import com.selvovel.nuanxin.R

private class MediaCardContent(
    private val widthPercent: Float,
    private val url: String,
    private val imageLoader: ImageLoader,
): @Composable () -> Unit{
    @Composable
    override fun invoke() {
        // Width is that fraction of the parent and height matches it, so 0.5 in a 300dp parent
        // gives a 150dp square; gray shows behind until the image draws.
        AsyncImage(
            model = url, contentDescription = "", imageLoader = imageLoader,
            modifier = Modifier
                .fillMaxWidth(widthPercent)
                .aspectRatio(1f)
                .clip(shape = RoundedCornerShape(8.dp))
                .background(color = Color.LightGray, shape = RoundedCornerShape(8.dp)),
            contentScale = ContentScale.Crop
        )
        // Video entries get a play icon on top of the preview
        if (url.endsWith(".mp4")) {
            // The suffix check is case-sensitive, so ".MP4" or a URL with a query string gets no
            // icon.
            MipmapImage(R.mipmap.ic_video_play)
        }
    }
}
