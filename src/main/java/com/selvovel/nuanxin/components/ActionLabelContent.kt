/*
 * Renders the stored label as small white text, declared on RowScope so it can only be called
 * inside a Row.
 */
package com.selvovel.nuanxin.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp

/**
 * Action label row content shown in the GetBlindBoxDialog compound text.
 */
class ActionLabelContent(
    private val actionLabel: String
) {
    @Composable
    fun RowScope.Content() {
        // Colour and size are fixed here, so callers can only change the text.
        Text(
            text = actionLabel,
            color = Color.White,
            fontSize = 12.sp
        )
    }
}
