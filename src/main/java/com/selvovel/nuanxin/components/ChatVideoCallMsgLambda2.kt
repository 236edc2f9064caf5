/*
 * Draws the text at 16sp in bubble.fg, as a callable that takes a RowScope so it can fill a row
 * content slot.
 */
package com.selvovel.nuanxin.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp

internal class ChatVideoCallMsgLambda2(private val text: String, private val bubble: Bubble) {
    @Composable
    operator fun invoke(scope: RowScope) {
        Text(text, color = bubble.fg, fontSize = 16.sp)
    }
}
