/*
 * Builds a thin ring for drawWithCache: the geometry is worked out once in the cache scope, and
 * onDrawBehind then strokes a circle with a two-color linear gradient behind the content.
 */
package com.selvovel.nuanxin.components

import androidx.compose.ui.draw.CacheDrawScope
import androidx.compose.ui.draw.DrawResult
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.dp
import kotlin.math.cos
import kotlin.math.sin

private object ProfileAvatarBorder : (CacheDrawScope) -> DrawResult {
    override fun invoke(
        cacheDrawScope: CacheDrawScope
    ) = cacheDrawScope.run {
        val strokeWidth = 1.dp.toPx()
        val midX = size.width / 2f
        val midY = size.height / 2f
        // The gradient endpoints are inset by half the stroke. For example, with a 48 px box and a
        // 3 px stroke, this radius is 22.5, while the drawn circle uses 24.
        val radius = size.minDimension / 2f - strokeWidth / 2f
        val startAngle = 180.0f
        // At 180 degrees cos is -1 and sin is about 0. The gradient therefore starts at (midX +
        // radius, midY) and ends at (midX - radius, midY), running right to left.
        val angle = Math.toRadians(startAngle.toDouble()).toFloat()

        // Gradient runs across the circle through its center, along the given angle
        val startX = midX - cos(angle) * radius
        val startY = midY - sin(angle) * radius
        val endX = midX + cos(angle) * radius
        val endY = midY + sin(angle) * radius

        onDrawBehind {
            drawCircle(
                brush = Brush.linearGradient(
                    colors = listOf(
                        Color(0xFFE45C28),
                        Color(0xFFF0D65F),
                    ),
                    start = Offset(startX, startY),
                    end = Offset(endX, endY),
                ),
                radius = radius + strokeWidth / 2f,
                style = Stroke(strokeWidth),
            )
        }
    }

}
