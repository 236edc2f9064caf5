/*
 * Draws a compact audio-clip bar: a dark rounded row holding a canvas of amber vertical bars, a
 * seconds label and a play icon. When idle, the bar heights come from a fixed sine mix. When
 * isPlaying is true, they follow a travelling wave driven by a phase that loops every 1200 ms. The
 * phase animation is created on every call, but the canvas reads it only in the playing branch.
 */
package com.selvovel.nuanxin.components

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.selvovel.nuanxin.R
import com.selvovel.nuanxin.MipmapImage

@Composable
fun AudioWaveBar(
    modifier: Modifier = Modifier,
    isPlaying: Boolean = false,
    totalSeconds: Int,
) {
    val context = androidx.compose.ui.platform.LocalContext.current
    val barHeight = 24.dp

    // The phase rises linearly from 0 to 1 and then jumps back to 0, which sets the wave's speed.
    val infinite = rememberInfiniteTransition(label = "waveform")
    val phase by infinite.animateFloat(
        initialValue = 0f,
        targetValue = 1f,
        animationSpec = infiniteRepeatable(
            animation = tween(durationMillis = 1200, easing = LinearEasing),
            repeatMode = RepeatMode.Restart
        ),
        label = "waveformPhase"
    )

    val barColor = Color(0xFFFFC107)
    val waveformColor = Color(0xFF1E1E1E)

    Row(
        modifier = modifier
            .height(barHeight)
            .background(waveformColor, shape = RoundedCornerShape(12.dp)),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Box(
            modifier = Modifier
                .weight(1f)
                .fillMaxHeight()
                .padding(start = 12.dp, end = 8.dp, )
            ,
            contentAlignment = Alignment.CenterStart
        ) {
            Canvas(modifier = Modifier.fillMaxSize()) {
                val canvasWidth = size.width
                val canvasHeight = size.height
                val centerY = canvasHeight / 2f

                // 更密集的条形
                val approxBarWidthPx = 5.dp.toPx()
                // Each bar gets one slot of canvasWidth / barCount. For example, with 100 px of
                // width and 5 dp at 10 px, barCount is 10; a narrow canvas still gets 4 bars, and
                // a wide one at most 60.
                val barCount = (canvasWidth / approxBarWidthPx).toInt().coerceIn(4, 60)
                // The bar takes half its slot and the spacing takes the other half, so the bars
                // span the full width.
                val barWidth = canvasWidth / barCount * 0.5f
                val barSpacing = barWidth
                val maxAmplitude = canvasHeight * 0.7f // 远离上下边界

                for (i in 0 until barCount) {
                    // This centres the bar in its half of the slot; with a 5 px barWidth, bar 0
                    // sits at x = 2.5 and covers 0 to 5.
                    val x = i * (barWidth + barSpacing) + barWidth / 2f
                    // The idle height depends only on the index, so it is the same on every frame.
                    // The sum of sines, shifted by 0.5, is clamped to at least 0.08; bar 0 gives
                    // raw 0 and amp 0.5.
                    val t = i.toFloat()
                    // 平滑的正弦混合，保持柔和
                    val raw = (
                        0.3f * kotlin.math.sin(t * 0.3f) +
                        0.3f * kotlin.math.sin(t * 0.8f) +
                        0.2f * kotlin.math.sin(t * 2.1f)
                    )
                    // 归一化到 [0,1]
                    var amp = (raw + 0.5f).coerceIn(0.08f, 1f)
                    // 播放时在更低的动态范围内轻微律动，避免冲顶
                    if (isPlaying) {
                        val tt = i / barCount.toFloat()
                        // Across the bars tt*4π covers two sine periods, and abs turns them into
                        // four humps. A full phase cycle shifts the wave by 4π, so the restart
                        // from 1 back to 0 does not jump.
                        val wave = kotlin.math.sin((tt * 4f + phase * 4f) * kotlin.math.PI.toFloat())
                        // |wave| puts amp between 0.4 and 1; bar 0 at phase 0 gets 0.4.
                        amp = (0.4f + 0.6f * kotlin.math.abs(wave)).coerceIn(0.3f, 1f)
                    }
                    // Heights scale from 70% of the canvas height and are centred on centerY, so
                    // bars grow up and down evenly.
                    val barHeight = amp * maxAmplitude
                    // 中心对称
                    drawRect(
                        color = barColor,
                        topLeft = Offset(x - barWidth / 2f, centerY - barHeight / 2f),
                        size = Size(barWidth, barHeight)
                    )
                }
            }
        }
        // Shows the given duration with an "s" suffix, in the same amber as the bars.
        Text(
            text = "${totalSeconds}s",
            color = barColor,
            fontSize = 14.sp,
            fontWeight = FontWeight.Medium
        )
        MipmapImage(R.mipmap.ic_audio_play_001)
    }
}
