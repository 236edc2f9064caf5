package com.selvovel.nuanxin.components

import android.net.Uri
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import coil.compose.AsyncImage
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.runInterruptible
import java.util.concurrent.BlockingQueue

/**
 * Plays the gift animations put into [queue], one after the other, over the page. Each one shows
 * for [durationMillis]; the image loader draws the animated formats it decodes (GIF, WebP).
 */
@Composable
fun SVGAPlayer(modifier: Modifier = Modifier, queue: BlockingQueue<Uri>, durationMillis: Long = 3000) {
    val playing = remember { mutableStateOf<Uri?>(null) }
    LaunchedEffect(queue) {
        while (isActive) {
            val next = runInterruptible(Dispatchers.IO) { queue.take() }
            playing.value = next
            delay(durationMillis)
            playing.value = null
        }
    }
    playing.value?.let { uri ->
        Box(modifier, contentAlignment = Alignment.Center) {
            AsyncImage(model = uri, contentDescription = uri.lastPathSegment ?: "", modifier = Modifier.fillMaxSize(), contentScale = ContentScale.Fit)
        }
    }
}
