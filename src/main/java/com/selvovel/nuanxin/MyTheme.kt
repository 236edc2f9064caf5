package com.selvovel.nuanxin

import androidx.compose.material.MaterialTheme
import androidx.compose.material.lightColors
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/** The app theme: material defaults with the orange brand colour as primary. */
@Composable
fun MyTheme(content: @Composable () -> Unit) {
    MaterialTheme(
        colors = lightColors(
            primary = Color(0xFFFF5700),
            primaryVariant = Color(0xFFE04D00),
            secondary = Color(0xFFFF5700),
        ),
        content = content,
    )
}
