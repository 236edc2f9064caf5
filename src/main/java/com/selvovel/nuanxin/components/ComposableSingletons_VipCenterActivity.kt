/*
 * Holds the single white "open VIP" label for the VIP centre screen, ready to pass as a button's
 * content.
 */
package com.selvovel.nuanxin.components

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

// Shared composable lambdas used by VipCenterActivity.
@Suppress("unused")
internal object `ComposableSingletons$VipCenterActivityKt` {
    internal var `lambda-1`: @Composable() () -> Unit = {
        Text(text = "开通VIP", color = Color.White)
    }
}
