/*
 * Holds two white text labels for the adventure screen: one to join the game and one to refuse.
 * Each label has no parameters, so callers can pass it straight in as a button's content.
 */
package com.selvovel.nuanxin.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

// Shared composable lambdas used by ViewAdventureActivity.
@Suppress("unused")
internal object `ComposableSingletons$ViewAdventureActivityKt` {
    internal var `lambda-1`: @Composable() () -> Unit = {
        androidx.compose.material.Text(
            text = "参与游戏",
            color = Color.White
        )
    }

    internal var `lambda-2`: @Composable() () -> Unit = {
        androidx.compose.material.Text(
            text = "拒绝",
            color = Color.White
        )
    }
}
