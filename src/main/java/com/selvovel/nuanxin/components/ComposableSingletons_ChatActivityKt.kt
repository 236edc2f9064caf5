/*
 * Points each caption slot used by the chat input icons at a lambda in a numbered holder object or
 * at addWeChatLabel; nothing is drawn here, so changing a caption means changing the lambda it
 * points to.
 */
package com.selvovel.nuanxin.components

import androidx.compose.runtime.Composable

/**
 * The captions that the chat input icons (ComposableSingletons_ChatActivityKt_N) refer to.
 */
internal object ComposableSingletons_ChatActivityKt {
    val lambda_8: @Composable () -> Unit = ComposableSingletons_ChatActivityKt_23.lambda_8
    val lambda_10: @Composable () -> Unit = addWeChatLabel
    val lambda_12: @Composable () -> Unit = ComposableSingletons_ChatActivityKt_4.lambda_12
    val lambda_14: @Composable () -> Unit = ComposableSingletons_ChatActivityKt_6.lambda_14
    val lambda_16: @Composable () -> Unit = ComposableSingletons_ChatActivityKt_8.lambda_16
}
