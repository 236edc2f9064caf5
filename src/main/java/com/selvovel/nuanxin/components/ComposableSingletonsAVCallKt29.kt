/*
 * Holds a single lambda for a lazy grid cell that emits no UI at all.
 */
package com.selvovel.nuanxin.components

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable

internal object ComposableSingletonsAVCallKt29 {
    // Empty grid item.
    val lambda6: @Composable LazyGridItemScope.() -> Unit = {}
}
