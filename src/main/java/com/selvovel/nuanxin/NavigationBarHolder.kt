package com.selvovel.nuanxin

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.windowInsetsBottomHeight
import androidx.compose.foundation.layout.windowInsetsTopHeight
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity

/** Fills the width with the height of the system navigation bar, painted in color. */
@Composable
fun NavigationBarHolder(color: Color = Color.Transparent) {
    Box(
        Modifier
            .fillMaxWidth()
            .background(color)
            .windowInsetsBottomHeight(WindowInsets.navigationBars)
    )
}

/** Fills the width with the height of the status bar, painted in color. */
@Composable
fun StatusBarHolder(color: Color = Color.Transparent) {
    Box(
        Modifier
            .fillMaxWidth()
            .background(color)
            .windowInsetsTopHeight(WindowInsets.statusBars)
    )
}

/**
 * Keeps keyboardHeight pixels free below the content above it (the height of the soft keyboard or
 * of a panel shown in its place); content is drawn inside that space.
 */
@Composable
fun SoftKeyboardHolder(
    modifier: Modifier = Modifier,
    keyboardHeight: Int = 0,
    content: @Composable BoxScope.() -> Unit = {},
) {
    val height = with(LocalDensity.current) { keyboardHeight.coerceAtLeast(0).toDp() }
    Box(modifier.fillMaxWidth().height(height), content = content)
}

/** The status bar height in pixels, from the system dimension (0 if it has none). */
fun getStatusBarHeight(context: Context): Int {
    val id = context.resources.getIdentifier("status_bar_height", "dimen", "android")
    return if (id > 0) context.resources.getDimensionPixelSize(id) else 0
}
