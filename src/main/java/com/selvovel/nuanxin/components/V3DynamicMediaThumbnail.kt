/*
 * Draws one square, rounded media thumbnail loaded asynchronously through the supplied Coil
 * ImageLoader, and emits a play icon after it when the url names an mp4 file. Because the icon is
 * emitted after the image, a Box-like parent draws it over the thumbnail.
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

private class V3DynamicMediaThumbnail(
    private val widthPercent: Float,
    private val url: String,
    private val imageLoader: ImageLoader,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // widthPercent is a fraction of the available width (0.5 takes half), and aspectRatio(1f)
        // makes the height match it; clip and background share the 8dp corners, and Crop fills the
        // square without letterboxing.
        AsyncImage(
            model = url,
            contentDescription = "",
            imageLoader = imageLoader,
            modifier = Modifier
                .fillMaxWidth(widthPercent)
                .aspectRatio(1f)
                .clip(RoundedCornerShape(8.dp))
                .background(Color.LightGray, RoundedCornerShape(8.dp)),
            contentScale = ContentScale.Crop
        )
        // Video items get a play overlay
        if (url.endsWith(".mp4")) {
            // The check is a case-sensitive suffix match, so a url ending in .MP4 or with a query
            // string after .mp4 gets no icon.
            MipmapImage(R.mipmap.ic_video_play)
        }
    }
}
