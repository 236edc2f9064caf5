/*
 * Wraps a composable block in a callable object, so invoking it just renders that content.
 */
package com.selvovel.nuanxin.components

import androidx.compose.runtime.Composable

internal class ChatMessageCardNinePatchBackgroundLambda(private val content: @Composable () -> Unit) {
    @Composable
    operator fun invoke() {
        content()
    }
}
