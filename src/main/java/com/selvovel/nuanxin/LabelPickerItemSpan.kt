/*
 * Adapts a span function that takes the label itself into the grid's index-based span callback.
 * For each index it looks up the label in items and forwards the scope, index and label. It throws
 * on an out-of-range index.
 */
package com.selvovel.nuanxin

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

/**
 * 按索引计算标签网格项的跨度。
 */
private class LabelPickerItemSpan(
    private val span: (LazyGridItemSpanScope, Int, LabelOption) -> GridItemSpan,
    private val items: List<LabelOption>,
) : (LazyGridItemSpanScope, Int) -> GridItemSpan {
    override fun invoke(p1: LazyGridItemSpanScope, p2: Int): GridItemSpan = span(p1, p2, items[p2])
}
