/*
 * Keeps a single grid item lambda that emits nothing, leaving its cell blank.
 */
package com.selvovel.nuanxin.components

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable

internal object ComposableSingletonsAVCallKt23 {
    // Empty grid item.
    val lambda3: @Composable LazyGridItemScope.() -> Unit = {}
}
