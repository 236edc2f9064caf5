package com.selvovel.nuanxin.components

import android.net.Uri
import android.widget.VideoView
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.key
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView

/**
 * Plays the video at [url] while [playing] is true and pauses it otherwise. [id] names the video,
 * so a new id (a recycled page) loads the new source.
 */
@Composable
fun Video(
    modifier: Modifier = Modifier,
    id: Int,
    url: String,
    playing: Boolean = false,
    loop: Boolean = false,
) {
    val context = LocalContext.current
    val view = remember(id, url) {
        VideoView(context).apply {
            if (url.isNotEmpty()) setVideoURI(Uri.parse(url))
            setOnPreparedListener { it.isLooping = loop }
        }
    }
    LaunchedEffect(view, playing) {
        if (playing) view.start() else view.pause()
    }
    DisposableEffect(view) {
        onDispose { view.stopPlayback() }
    }
    Box(modifier = modifier, contentAlignment = Alignment.Center) {
        key(view) { AndroidView(factory = { view }) }
    }
}
