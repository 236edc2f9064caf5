package com.selvovel.nuanxin

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp

/**
 * A column whose children overlap: each child starts overlap above the bottom of the previous one,
 * and later children are drawn over earlier ones (zIndex can change that). Children are placed
 * horizontally by alignment inside horizontalPadding.
 */
@Composable
fun OverYColumn(
    modifier: Modifier = Modifier,
    overlap: Dp = 0.dp,
    alignment: Alignment = Alignment.TopCenter,
    horizontalPadding: Dp = 0.dp,
    content: @Composable () -> Unit,
) {
    Layout(content = content, modifier = modifier.padding(horizontal = horizontalPadding)) { measurables, constraints ->
        val childConstraints = constraints.copy(minWidth = 0, minHeight = 0)
        val placeables = measurables.map { it.measure(childConstraints) }
        val overlapPx = overlap.roundToPx()
        val width = maxOf(placeables.maxOfOrNull { it.width } ?: 0, constraints.minWidth)
            .coerceAtMost(constraints.maxWidth)
        var y = 0
        val tops = placeables.mapIndexed { index, p ->
            if (index > 0) y -= overlapPx
            val top = y.coerceAtLeast(0)
            y = top + p.height
            top
        }
        val height = maxOf(y, constraints.minHeight).coerceAtMost(constraints.maxHeight)
        layout(width, height) {
            placeables.forEachIndexed { index, p ->
                val x = alignment.align(IntSize(p.width, 0), IntSize(width, 0), layoutDirection).x
                p.placeRelative(x, tops[index])
            }
        }
    }
}
