package com.selvovel.nuanxin

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource

/**
 * Draws the image resource id (an R.mipmap or R.drawable id). An id of 0 draws nothing. With
 * onClick the image is clickable.
 */
@Composable
fun MipmapImage(
    id: Int,
    modifier: Modifier = Modifier,
    contentScale: ContentScale = ContentScale.Fit,
    onClick: (() -> Unit)? = null,
) {
    if (id == 0) return
    Image(
        painter = painterResource(id),
        contentDescription = null,
        modifier = if (onClick != null) modifier.clickable(onClick = onClick) else modifier,
        contentScale = contentScale,
    )
}
