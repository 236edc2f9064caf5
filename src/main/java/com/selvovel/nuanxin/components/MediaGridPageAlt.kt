/*
 * Fills a lazy grid with one cell per model image URL, each rendered by renderMedia with 1f.
 */
package com.selvovel.nuanxin.components

import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.runtime.Composable

import com.selvovel.nuanxin.api.Dynamic

internal class MediaGridPageAlt(
    private val model: Dynamic,
    private val renderMedia: @Composable (String, Float) -> Unit,
) : (LazyGridScope) -> Unit {
    override fun invoke(scope: LazyGridScope) {
        // orEmpty turns a null list into zero cells.
        scope.items(model.images_arr.orEmpty()) { url ->
            renderMedia(url, 1f)
        }
    }
}
