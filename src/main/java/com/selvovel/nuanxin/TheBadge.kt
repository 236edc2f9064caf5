package com.selvovel.nuanxin

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.offset
import androidx.compose.material.Badge
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.DpOffset

/** A small pill in containerColor holding the badge text (usually a count in white). */
@Composable
fun TheBadge(
    modifier: Modifier = Modifier,
    containerColor: Color = Color.Red,
    content: @Composable RowScope.() -> Unit,
) {
    Badge(
        modifier = modifier,
        backgroundColor = containerColor,
        contentColor = Color.White,
        content = content,
    )
}

/** Draws badge over the top-end corner of content, moved by offset. */
@Composable
fun BadgedBox(
    badge: @Composable BoxScope.() -> Unit,
    modifier: Modifier = Modifier,
    offset: DpOffset = DpOffset.Zero,
    content: @Composable BoxScope.() -> Unit,
) {
    androidx.compose.material.BadgedBox(
        badge = { Box(Modifier.offset(offset.x, offset.y), content = badge) },
        modifier = modifier,
        content = content,
    )
}
