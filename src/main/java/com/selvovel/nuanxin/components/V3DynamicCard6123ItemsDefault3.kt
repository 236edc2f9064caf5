/*
 * Computes a grid cell's span by looking up the image at that index and handing it to the span
 * function.
 */
package com.selvovel.nuanxin.components

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

private class V3DynamicCard6123ItemsDefault3(
	private val span: LazyGridItemSpanScope.(`value`: (String)) -> GridItemSpan,
	private val images: List<String>,
) : Function2<LazyGridItemSpanScope, Int, GridItemSpan> {
    override fun invoke(p1: LazyGridItemSpanScope, index: Int): GridItemSpan {
        val item = images[index]
        // The span lambda takes a receiver, so the scope p1 is passed to it as the first argument.
        return span(p1, item)
    }
}
