package com.selvovel.nuanxin.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.selvovel.nuanxin.HSpacer
import com.selvovel.nuanxin.MipmapImage
import com.selvovel.nuanxin.R

// Voice message card: a duration label and a wave icon, animated while playing,
// drawn inside the bubble's nine-patch background.
@Composable
fun ChatVoiceMsg(
    modifier: Modifier = Modifier,
    model: String,
    duration: Int = 0,
    self: Boolean,
    playing: Boolean = false,
    bubble: Bubble,
) {
    // The frame set is rebuilt only when bubble changes.
    val frames = remember(bubble) {
        if (bubble.isLight())
            arrayOf(
                R.mipmap.v2_ic_voice_wave0_light,
                R.mipmap.v2_ic_voice_wave1_light,
                R.mipmap.v2_ic_voice_wave2_light
            )
        else
            arrayOf(
                R.mipmap.ic_voice_wave0,
                R.mipmap.ic_voice_wave1,
                R.mipmap.ic_voice_wave2
            )
    }
    NinePatchBackground(name = bubble.name) {
        Row(
            modifier = modifier.padding(horizontal = 16.dp, vertical = 8.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            // Integer division floors milliseconds to whole seconds, so 5999 shows as 5" and
            // anything under 1000 shows as 0".
            Text(
                "${duration / 1000}\"",
                color = bubble.fg,
                fontSize = 16.sp
            )
            HSpacer(8.dp)
            // Messages not sent by self are rotated 180 degrees, so the wave faces the other way;
            // both branches must apply the same rotation.
            if (playing) {
                KeyframeDrawable(
                    Modifier.rotate(if (!self) 180f else 0f),
                    frames,
                    2,
                    0
                )
            } else {
                // When idle, the static icon is the last frame of the same set.
                MipmapImage(
                    frames[2],
                    Modifier.rotate(if (!self) 180f else 0f)
                )
            }
        }
    }
}
