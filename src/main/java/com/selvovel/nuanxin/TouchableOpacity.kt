/*
 * Makes a tappable Box that fades rather than showing a ripple: clickable writes press events into
 * one interaction source, and a pressed-state observer reads them back to pick the alpha.
 */
package com.selvovel.nuanxin

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha

/**
 * A clickable box without ripple: while pressed its content is drawn at the given alpha. A disabled
 * box ignores taps and does not dim.
 */
@Composable
fun TouchableOpacity(
    modifier: Modifier = Modifier,
    contentAlignment: Alignment = Alignment.TopStart,
    enable: Boolean = true,
    alpha: Float = 0.5f,
    onClick: () -> Unit = {},
    content: @Composable () -> Unit,
) {
    // Remembered so the same source survives recomposition; a new one each time would lose the
    // press state.
    val interactionSource = remember { MutableInteractionSource() }
    // True while pressed and false again after release or cancel, which recomposes the Box with
    // the new alpha.
    val pressed by interactionSource.collectIsPressedAsState()
    Box(
        modifier = modifier
            .alpha(if (pressed && enable) alpha else 1f)
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                enabled = enable,
                onClick = onClick,
            ),
        contentAlignment = contentAlignment,
    ) {
        content()
    }
}
