/*
 * Renders a 48dp circular avatar that Coil loads asynchronously, as a callable composable object.
 * The avatar string passes through ensure() before it goes into the image request. The blur flag
 * only chooses which transformation list the request carries, so a blurred and an unblurred avatar
 * share the same sizing and shape.
 */
package com.selvovel.nuanxin.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import coil.compose.rememberAsyncImagePainter
import coil.request.ImageRequest
import coil.transform.BlurTransformation
import com.selvovel.nuanxin.utils.ensure

internal class ChatMessageCardRenderAvatarLambda(private val avatar: String, private val blurAvatar: Boolean) {
    @Composable
    operator fun invoke() {
        val context = LocalContext.current
        val painter = rememberAsyncImagePainter(
            ImageRequest.Builder(context).data(avatar.ensure())
                .transformations(
                    when {
                        // When blurring, a single BlurTransformation with radius 24 and sampling 2
                        // is applied; otherwise the list is empty and the bitmap is drawn
                        // unchanged.
                        blurAvatar -> listOf(
                            BlurTransformation(
                                LocalContext.current,
                                radius = 24f,
                                sampling = 2f
                            )
                        )

                        else -> listOf()
                    }
                ).build()
        )
        // The circular grey background sits before the clip in the modifier chain, so it is
        // visible wherever the painter draws nothing, such as while the image is still loading.
        Image(painter, "", Modifier.size(48.dp).background(
            color = Color(0xFF3A3A3C),
            shape = RoundedCornerShape(50)
        ).clip(
            shape = RoundedCornerShape(
                50
            )
        ), contentScale = ContentScale.Crop)
    }
}
