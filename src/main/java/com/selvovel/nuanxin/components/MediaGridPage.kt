/*
 * Adds one lazy-grid cell per image URL of the model, drawing each through the caller-supplied
 * renderMedia.
 */
package com.selvovel.nuanxin.components

import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.runtime.Composable

import com.selvovel.nuanxin.api.Dynamic

internal class MediaGridPage(
    private val model: Dynamic,
    private val renderMedia: @Composable (String, Float) -> Unit,
) : (LazyGridScope) -> Unit {
    override fun invoke(scope: LazyGridScope) {
        // A null image list adds no cells.
        scope.items(model.images_arr.orEmpty()) { url ->
            renderMedia(url, 1f)
        }
    }
}
