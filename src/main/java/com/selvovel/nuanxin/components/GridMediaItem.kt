/*
 * Renders one lazy-grid cell by passing the path at the given index to renderMedia with a fixed
 * square ratio of 1f.
 */
package com.selvovel.nuanxin.components

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable

private class GridMediaItem(
    private val items: List<String>,
    private val renderMedia: @Composable (path: String, ratio: Float) -> Unit
) {

    @Composable
    operator fun LazyGridItemScope.invoke(index: Int) {
        val item = items[index]
        renderMedia(
            item,
            1f
        )
    }
}
