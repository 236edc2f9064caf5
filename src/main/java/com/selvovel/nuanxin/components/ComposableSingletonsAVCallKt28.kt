/*
 * Stores one grid item lambda whose body is empty, so its cell stays blank.
 */
package com.selvovel.nuanxin.components

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable

internal object ComposableSingletonsAVCallKt28 {
    // Empty grid item.
    val lambda5: @Composable LazyGridItemScope.() -> Unit = {}
}
