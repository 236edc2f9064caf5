/*
 * Keeps one visibility flag in Compose state that show and hide set and Render reads, so toggling
 * the flag recomposes the overlay. LocalHud lets composables below a provider reach the instance.
 */
package com.selvovel.nuanxin

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/**
 * The loading HUD of a page: while shown, a spinner covers the page and swallows its touches.
 * show and hide may be called from any thread.
 */
class HudProvider {
    private val visible = mutableStateOf(false)

    fun show() {
        visible.value = true
    }

    fun hide() {
        visible.value = false
    }

    @Composable
    fun Render() {
        // When hidden, nothing is emitted, so touches reach the page again.
        if (!visible.value) return
        // The empty clickable with no indication consumes taps across the whole area without a
        // ripple.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .clickable(remember { MutableInteractionSource() }, indication = null) {},
            contentAlignment = Alignment.Center,
        ) {
            // A semi-transparent dark, rounded panel frames the spinner.
            Box(
                modifier = Modifier
                    .background(Color(0x99000000), RoundedCornerShape(8.dp))
                    .padding(20.dp),
            ) {
                CircularProgressIndicator(Modifier.size(36.dp), color = Color.White, strokeWidth = 3.dp)
            }
        }
    }
}

/**
 * Defaults to null, so screens where no HudProvider has been provided get null and must handle it.
 */
val LocalHud = compositionLocalOf<HudProvider?> { null }
