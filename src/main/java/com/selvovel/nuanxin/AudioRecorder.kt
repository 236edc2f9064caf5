package com.selvovel.nuanxin

import android.media.MediaRecorder
import android.net.Uri
import android.os.SystemClock

import java.io.File

/**
 * Records the microphone to a file as AAC in an MPEG-4 container.
 */
class AudioRecorder {
    private var recorder: MediaRecorder? = null
    private var file: File? = null
    private var startedAt = 0L

    /** Starts recording into [outputPath], dropping a recording still running. */
    @Suppress("DEPRECATION")
    fun startRecord(outputPath: String): Boolean {
        stopRecord()?.path?.path?.let { File(it).delete() }
        val out = File(outputPath)
        val r = MediaRecorder()
        return try {
            r.setAudioSource(MediaRecorder.AudioSource.MIC)
            r.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
            r.setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
            r.setAudioSamplingRate(44_100)
            r.setAudioEncodingBitRate(64_000)
            r.setAudioChannels(1)
            r.setOutputFile(out.absolutePath)
            r.prepare()
            r.start()
            recorder = r
            file = out
            startedAt = SystemClock.elapsedRealtime()
            true
        } catch (e: Exception) {
            r.release()
            out.delete()
            false
        }
    }

    /**
     * Stops and returns the recording, or null when nothing was recording or the recording holds
     * no audio (the file is then deleted).
     */
    fun stopRecord(): Audio? {
        val r = recorder ?: return null
        val out = file
        recorder = null
        file = null
        val duration = (SystemClock.elapsedRealtime() - startedAt).toInt()
        return try {
            r.stop()
            out?.let { Audio(Uri.fromFile(it), duration, SUFFIX) }
        } catch (e: RuntimeException) {
            out?.delete()
            null
        } finally {
            r.release()
        }
    }

    companion object {
        const val SUFFIX = "m4a"
    }
}
