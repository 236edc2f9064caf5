package com.selvovel.nuanxin.components

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

// Lets a grid item span both columns.
object FullWidthSpan : (LazyGridItemSpanScope) -> GridItemSpan {
    override fun invoke(scope: LazyGridItemSpanScope): GridItemSpan {
        // A fixed 2 is full width only in a two-column grid.
        return GridItemSpan(2)
    }
}
