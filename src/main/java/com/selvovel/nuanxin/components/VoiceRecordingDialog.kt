/*
 * Drives recording from four remembered states: recording, the start time, the elapsed time and
 * the last finished clip. Taps on the round button call start or stop. A LaunchedEffect keyed on
 * recording polls the clock every 100 ms, updates the shown time and calls stop once the limit is
 * reached. stop keeps a clip only if it lasted at least MIN_DURATION_MS, and start deletes the
 * earlier clip before recording to a new cache file, so a re-record replaces the old file.
 */
package com.selvovel.nuanxin.components

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.hjq.toast.Toaster
import com.selvovel.nuanxin.Audio
import com.selvovel.nuanxin.AudioPlayer
import com.selvovel.nuanxin.AudioRecorder

import kotlinx.coroutines.delay

import java.io.File

/**
 * Clips shorter than this are thrown away: a 600 ms clip has its file deleted and a "too short"
 * toast is shown.
 */
private const val MIN_DURATION_MS = 1_000

/**
 * Records a voice clip (the caller holds RECORD_AUDIO): tap to start, tap again to stop, or it
 * stops by itself at [maxDurationMs]. A finished clip can be played back, recorded again or
 * confirmed, which hands it to [onRecorded] with its file. With [cancelable], Back dismisses too.
 */
@Composable
fun VoiceRecordingDialog(
    cancelable: Boolean = true,
    onDismiss: () -> Unit = {},
    onRecorded: (audio: Audio, file: File) -> Unit,
    maxDurationMs: Int = 60_000,
) {
    val context = LocalContext.current
    val recorder = remember { AudioRecorder() }
    var recording by remember { mutableStateOf(false) }
    var startedAt by remember { mutableLongStateOf(0L) }
    var elapsed by remember { mutableLongStateOf(0L) }
    var audio by remember { mutableStateOf<Audio?>(null) }

    // Clears recording first, which also ends the polling loop, then takes the clip from the
    // recorder. Null means failure, a short clip is deleted, and anything else becomes the
    // finished clip.
    val stop = {
        recording = false
        val clip = recorder.stopRecord()
        if (clip != null && clip.duration < MIN_DURATION_MS) {
            clip.path.path?.let { File(it).delete() }
            Toaster.show("录音时间太短")
        } else if (clip == null) {
            Toaster.show("录音失败")
        } else {
            audio = clip
        }
    }
    // Stops any playback and deletes the previous clip before recording again. The new file is
    // named after the current time in milliseconds inside the cache directory. Only a successful
    // startRecord resets the timer and sets recording.
    val start = {
        AudioPlayer.stopPlay()
        audio?.path?.path?.let { File(it).delete() }
        audio = null
        val out = File(context.cacheDir, "${System.currentTimeMillis()}.${AudioRecorder.SUFFIX}")
        if (recorder.startRecord(out.absolutePath)) {
            startedAt = System.currentTimeMillis()
            elapsed = 0L
            recording = true
        } else {
            Toaster.show("无法开始录音")
        }
    }

    // Restarts whenever recording changes, and with recording false the loop does not run. With
    // the 60_000 ms default, at about 60_050 ms elapsed passes the limit, so stop runs and the
    // loop breaks; the stop lands within one 100 ms step after the limit.
    LaunchedEffect(recording) {
        while (recording) {
            elapsed = System.currentTimeMillis() - startedAt
            if (elapsed >= maxDurationMs) {
                stop()
                break
            }
            delay(100)
        }
    }
    // Calls stopRecord when the dialog leaves composition, including when it is closed
    // mid-recording.
    DisposableEffect(recorder) {
        onDispose { recorder.stopRecord() }
    }
    // With cancelable false, Back is not intercepted here at all.
    BackHandler(enabled = cancelable, onBack = onDismiss)

    Column(
        Modifier
            .fillMaxWidth()
            .background(Color.White, RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp))
            .padding(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Box(Modifier.fillMaxWidth()) {
            Text(
                "录制语音",
                Modifier.align(Alignment.Center),
                color = Color(0xE6000000),
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold
            )
            Text(
                "取消",
                Modifier
                    .align(Alignment.CenterEnd)
                    .clickable {
                        // Cancelling mid-recording stops the recorder and deletes the partial file
                        // instead of keeping it as a clip.
                        if (recording) {
                            recording = false
                            recorder.stopRecord()?.path?.path?.let { File(it).delete() }
                        }
                        onDismiss()
                    },
                color = Color(0x99000000),
                fontSize = 14.sp
            )
        }
        Spacer(Modifier.height(24.dp))
        // Shows the live elapsed time while recording, otherwise the finished clip's duration, or
        // 0 when there is no clip.
        val shownMs = if (recording) elapsed else (audio?.duration?.toLong() ?: 0L)
        Text(
            "${formatSeconds(shownMs)} / ${formatSeconds(maxDurationMs.toLong())}",
            color = Color(0xE6000000),
            fontSize = 20.sp
        )
        Spacer(Modifier.height(16.dp))
        Box(
            Modifier
                .size(80.dp)
                .background(if (recording) Color(0xFFFF3B30) else Color(0xFFFF5700), CircleShape)
                .clickable { if (recording) stop() else start() },
            contentAlignment = Alignment.Center
        ) {
            Text(if (recording) "停止" else "录音", color = Color.White, fontSize = 16.sp)
        }
        Spacer(Modifier.height(12.dp))
        Text(
            when {
                recording -> "录音中，点击结束"
                audio != null -> "录音完成"
                else -> "点击开始录音"
            },
            color = Color(0x99000000),
            fontSize = 12.sp
        )
        // Playback, re-record and confirm appear only for a finished clip, and not while
        // recording.
        audio?.takeIf { !recording }?.let { clip ->
            Spacer(Modifier.height(24.dp))
            Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceEvenly) {
                DialogAction("试听") { AudioPlayer.startPlay(context, clip.path) }
                DialogAction("重录") { start() }
                // Playback is stopped before the clip is handed over with a File built from its
                // path.
                DialogAction("确定", Color(0xFFFF5700)) {
                    AudioPlayer.stopPlay()
                    onRecorded(clip, File(clip.path.path!!))
                }
            }
        }
        Spacer(Modifier.height(16.dp))
    }
}

@Composable
private fun DialogAction(text: String, color: Color = Color(0xFFF2F3F5), onClick: () -> Unit) {
    Box(
        Modifier
            .size(88.dp, 36.dp)
            .background(color, RoundedCornerShape(50))
            .clickable(onClick = onClick),
        contentAlignment = Alignment.Center
    ) {
        // The text is dark only on the default grey background, and white on any other colour.
        Text(text, color = if (color == Color(0xFFF2F3F5)) Color(0xE6000000) else Color.White, fontSize = 14.sp)
    }
}

/**
 * Formats whole seconds as mm:ss and drops the remainder: 75_500 ms gives 75 s, shown as 01:15,
 * and the 60_000 ms limit shows as 01:00.
 */
private fun formatSeconds(ms: Long): String {
    val s = ms / 1000
    return "%02d:%02d".format(s / 60, s % 60)
}
