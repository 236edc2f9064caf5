package com.selvovel.nuanxin.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.selvovel.nuanxin.VSpacer

// Voice recording overlay: a translucent rounded panel with the recording
// label and a hint about cancelling.
@Composable
fun VoiceRecordingHud(
    modifier: Modifier = Modifier,
    valid: Boolean = true
) {
    // Fills the screen so the panel centres on it, then lifts it 64dp above centre.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .offset(y = (-64).dp),
        contentAlignment = Alignment.Center
    ) {
        // At least 120dp wide and 120dp tall, so never narrower than a square; alpha 0xA0 (160 of
        // 255) keeps it translucent.
        Column(
            modifier = Modifier
                .height(120.dp)
                .sizeIn(minWidth = 120.dp)
                .background(Color(0xA0000000), RoundedCornerShape(12.dp)),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Center
        ) {
            Text(
                text = "正在录音",
                color = Color.White,
                fontSize = 14.sp
            )
            VSpacer(12.dp)
            // When valid is true the hint says to slide up to cancel; when false it says releasing
            // the finger cancels, so the text names the gesture that now discards the recording.
            Text(
                text = if (valid) "手指上滑，取消发送" else "松开手指，取消发送",
                color = Color.LightGray,
                fontSize = 12.sp
            )
        }
    }
}
