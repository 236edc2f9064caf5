package com.selvovel.nuanxin.components

import android.Manifest
import android.content.pm.PackageManager
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlin.math.abs

// Hold-to-talk bar; reports "Denied" when the microphone permission is missing
// and forwards press events to onRecordingEvent.
@Composable
fun ChatVoiceBar(modifier: Modifier = Modifier, onRecordingEvent: ((String) -> Unit)? = null) {
    val context = LocalContext.current
    val dialog = LocalDialog.current
    val pressed = remember { mutableStateOf(false) }
    val startPosition = remember { mutableStateOf(Offset.Zero) }
    // The constant key runs this check once while the bar stays composed; "Denied" is only
    // reported, and presses are still handled afterwards.
    LaunchedEffect("") {
        if (context.checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            onRecordingEvent?.invoke("Denied")
        }
    }
    val pressDetector = remember<suspend PointerInputScope.() -> Unit>(onRecordingEvent) {
        {
            awaitPointerEventScope {
                detectVoicePress(pressed, onRecordingEvent, startPosition)
            }
        }
    }
    Text(
        text = "按住 说话",
        color = Color.White,
        fontSize = 14.sp,
        textAlign = TextAlign.Center,
        lineHeight = 36.sp,
        modifier = modifier
            .pointerInput(Unit, pressDetector)
            .background(
                color = if (pressed.value) Color(0x88333333) else Color(0xFF2A2A2C),
                shape = RoundedCornerShape(4.dp),
            ),
    )
}

private suspend fun AwaitPointerEventScope.detectVoicePress(
    pressed: androidx.compose.runtime.MutableState<Boolean>,
    onRecordingEvent: ((String) -> Unit)?,
    startPosition: androidx.compose.runtime.MutableState<Offset>,
) {
    val down = awaitFirstDown()
    pressed.value = true
    startPosition.value = down.position
    onRecordingEvent?.invoke("Press")
    while (true) {
        val event = awaitPointerEvent()
        // Only the first pointer is tracked; the gesture ends when it lifts or another handler
        // consumes it.
        if (event.changes.any { it.id == down.id && (!it.pressed || it.isConsumed) }) break
        event.changes.firstOrNull { it.id == down.id }?.let { changed ->
            val drag = changed.position - startPosition.value
            // Cancel needs a mostly vertical drag more than 120 px upward (y falls going up); e.g.
            // a drag of (30, -150) gives CancelIntent, (200, -150) gives ReleaseIntent. Each move
            // re-reports the current intent.
            if (abs(drag.y) > abs(drag.x) && drag.y < -120f) onRecordingEvent?.invoke("CancelIntent") else onRecordingEvent?.invoke("ReleaseIntent")
        }
    }
    // Reached on every finished gesture, so the pressed colour is always reset and "Release"
    // follows "Press".
    pressed.value = false
    onRecordingEvent?.invoke("Release")
}
