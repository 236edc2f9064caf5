package com.selvovel.nuanxin

import android.content.Context
import android.media.AudioAttributes
import android.media.MediaPlayer
import android.net.Uri

/**
 * Plays one voice clip at a time; starting another stops the current one.
 */
object AudioPlayer {
    private var player: MediaPlayer? = null

    /**
     * Prepares [uri] asynchronously and plays it. [onError] gets null once playback has started, or
     * the error when it cannot start or fails; [onComplete] runs when the clip played to its end.
     */
    @Synchronized
    fun startPlay(
        context: Context,
        uri: Uri,
        onError: ((Throwable?) -> Unit)? = null,
        onComplete: (() -> Unit)? = null,
    ) {
        stopPlay()
        val mp = MediaPlayer()
        player = mp
        try {
            mp.setAudioAttributes(
                AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                    .build()
            )
            mp.setDataSource(context.applicationContext, uri)
            mp.setOnPreparedListener {
                it.start()
                onError?.invoke(null)
            }
            mp.setOnCompletionListener {
                release(it)
                onComplete?.invoke()
            }
            mp.setOnErrorListener { p, what, extra ->
                release(p)
                onError?.invoke(Exception("语音播放失败($what,$extra)"))
                true
            }
            mp.prepareAsync()
        } catch (e: Exception) {
            release(mp)
            onError?.invoke(e)
        }
    }

    @Synchronized
    fun stopPlay() {
        player?.let {
            try {
                if (it.isPlaying) it.stop()
            } catch (_: IllegalStateException) {
            }
            release(it)
        }
    }

    @Synchronized
    private fun release(mp: MediaPlayer) {
        mp.release()
        if (player === mp) player = null
    }
}
