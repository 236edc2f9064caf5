/*
 * Shows or hides content by fading its opacity, with no slide or resize, through Compose's
 * AnimatedVisibility.
 */
package com.selvovel.nuanxin

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/** Shows content while visible, fading it in and out. */
@Composable
fun Fade(visible: Boolean, modifier: Modifier = Modifier, content: @Composable () -> Unit) {
    // On exit, content stays composed until the fade-out finishes.
    AnimatedVisibility(visible = visible, modifier = modifier, enter = fadeIn(), exit = fadeOut()) {
        content()
    }
}
