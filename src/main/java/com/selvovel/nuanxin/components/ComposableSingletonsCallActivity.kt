/*
 * Holds a shared ColumnScope composable that calls NavigationBarHolder with the fixed, partly
 * transparent dark color 0xBD050F14.
 */
package com.selvovel.nuanxin.components

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

import com.selvovel.nuanxin.NavigationBarHolder

object ComposableSingletonsCallActivity {
    internal val lambda1: @Composable (ColumnScope.() -> Unit) =
        @Composable {
            NavigationBarHolder(Color(0xBD050F14))
        }
}
