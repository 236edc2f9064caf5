/*
 * Keeps a single grid cell lambda that draws nothing, so the slot stays empty.
 */
package com.selvovel.nuanxin.components

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable

internal object ComposableSingletonsAVCallKt27 {
    // Empty grid item.
    val lambda4: @Composable LazyGridItemScope.() -> Unit = {}
}
