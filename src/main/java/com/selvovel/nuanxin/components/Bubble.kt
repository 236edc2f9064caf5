package com.selvovel.nuanxin.components

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.luminance

/**
 * A chat bubble decoration: name is the nine-patch mipmap drawn behind the message and fg the text
 * colour on it. A light bubble (dark text) needs the dark icon variants.
 */
data class Bubble(val name: String, val fg: Color = Color.White) {
    fun isLight(): Boolean = fg.luminance() < 0.5f
}
