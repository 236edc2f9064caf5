/*
 * Holds one lazy-list item lambda that renders SixNewsItem with type 2.
 */
package com.selvovel.nuanxin.components

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

@Suppress("ObjectPropertyName", "ClassName")
internal object ComposableSingletonsTVNewsActivityKt {
    val `lambda-1`: @Composable (LazyItemScope.() -> Unit) =
        { SixNewsItem(type = 2) }
}
