package com.selvovel.nuanxin.components

import android.media.MediaPlayer
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.platform.LocalContext
import com.selvovel.nuanxin.R

/** Plays the ring tone in a loop for as long as it is composed. */
@Composable
fun Ring() {
    val context = LocalContext.current
    DisposableEffect(Unit) {
        val player = runCatching {
            MediaPlayer.create(context, R.raw.ring)?.apply {
                isLooping = true
                start()
            }
        }.getOrNull()
        onDispose {
            runCatching {
                player?.stop()
                player?.release()
            }
        }
    }
}
