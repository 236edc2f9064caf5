/*
 * Holds a single lazy grid item lambda with an empty body, leaving its cell blank.
 */
package com.selvovel.nuanxin.components

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable

internal object ComposableSingletonsAVCallKt32 {
    // Empty grid item.
    val lambda9: @Composable LazyGridItemScope.() -> Unit = {}
}
