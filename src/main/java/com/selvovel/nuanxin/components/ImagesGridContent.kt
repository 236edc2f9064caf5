/*
 * Fills a lazy grid with one cell per entry of model.images_arr, treating a null array as empty,
 * and renders each name through renderMedia at a 1f ratio.
 */
package com.selvovel.nuanxin.components

import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.runtime.Composable
import com.selvovel.nuanxin.api.Dynamic

private class ImagesGridContent(
    private val model: Dynamic,
    private val renderMedia: @Composable (path: String, ratio: Float) -> Unit
) : (LazyGridScope) -> Unit {
    override fun invoke(gridScope: LazyGridScope) {
        gridScope.items(model.images_arr.orEmpty().size) {
            val name = model.images_arr.orEmpty()[it]
            renderMedia(name, 1f)
        }
    }
}
