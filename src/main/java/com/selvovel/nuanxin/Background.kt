package com.selvovel.nuanxin

import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource

/**
 * A full-size background image from the drawable id, cropped to fill. Callers draw it first so the
 * page is laid over it.
 */
@Composable
fun Background(id: Int, modifier: Modifier = Modifier) {
    Image(
        painter = painterResource(id),
        contentDescription = null,
        modifier = modifier.fillMaxSize(),
        contentScale = ContentScale.Crop,
    )
}

/** The drawable behind the app's ordinary pages; every package build uses main_bg2. */
@Suppress("UNUSED_PARAMETER")
fun backgroundResId(context: Context? = null): Int = R.drawable.main_bg2
