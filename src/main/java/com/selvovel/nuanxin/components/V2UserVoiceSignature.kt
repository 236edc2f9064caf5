package com.selvovel.nuanxin.components

import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.selvovel.nuanxin.HorizontalCompoundText
import com.selvovel.nuanxin.MipmapImage
import com.selvovel.nuanxin.R

/**
 * A voice signature pill: with a [voice] it shows the play mark and its length in seconds, without
 * one the record mark and a prompt to record. [colors] fill the pill from start to end.
 */
@Composable
fun V2UserVoiceSignature(
    modifier: Modifier = Modifier,
    voice: Uri? = null,
    duration: Int = 0,
    playStatus: Int = R.mipmap.v2_ic_voice_play,
    recordStatus: Int = R.mipmap.v2_ic_voice_record,
    colors: List<Color> = listOf(Color(0xFFEF6CFF), Color(0xFFDF5BFE)),
) {
    HorizontalCompoundText(
        modifier = modifier
            .background(Brush.horizontalGradient(colors), RoundedCornerShape(50))
            .padding(horizontal = 12.dp, vertical = 4.dp),
        startIcon = if (voice != null) playStatus else recordStatus,
        contentPadding = PaddingValues(start = 6.dp),
    ) {
        if (voice != null) {
            MipmapImage(R.mipmap.v2_ic_voice_wave)
            Text("  ${duration}\"", color = Color.White, fontSize = 12.sp)
        } else {
            Text("录制语音", color = Color.White, fontSize = 12.sp)
        }
    }
}

/** The button beside a voice signature that records a new one. */
@Composable
fun AddVoiceSignature() {
    HorizontalCompoundText(
        modifier = Modifier
            .background(Color(0xFFFFEDEE), RoundedCornerShape(50))
            .padding(horizontal = 12.dp, vertical = 4.dp),
        startIcon = R.mipmap.ic_start_voice_recording,
    ) {
        Text("录制", color = Color(0xFFEC4F53), fontSize = 12.sp)
    }
}
