/*
 * Returns a fixed span of 2 and ignores the scope's column count, so the item fills a whole row
 * only in a two-column grid.
 */
package com.selvovel.nuanxin.components

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

/** 网格项占两列。 */
internal object GridFullRowSpan : (LazyGridItemSpanScope) -> GridItemSpan {
    override operator fun invoke(item: LazyGridItemSpanScope): GridItemSpan = GridItemSpan(2)
}
