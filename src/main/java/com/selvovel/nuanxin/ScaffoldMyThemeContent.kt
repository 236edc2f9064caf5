/*
 * Wraps a composable lambda as a callable object whose invocation runs that content in the current
 * composition.
 */
package com.selvovel.nuanxin

import androidx.compose.runtime.Composable

/**
 * 在 MyTheme 内渲染传入的内容。
 */
private class ScaffoldMyThemeContent(private val content: @Composable () -> Unit) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        content()
    }
}
