/*
 * Adapts a span function that needs the day into the (scope, index) form of a lazy grid span
 * callback, fetching the day by index.
 */
package com.selvovel.nuanxin.components

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

internal class CalendarGridItemsSpan(
    private val span: (LazyGridItemSpanScope, Int, CalendarDay) -> GridItemSpan,
    private val items: List<CalendarDay>,
) :
    (LazyGridItemSpanScope, Int) -> GridItemSpan {
    override fun invoke(p1: LazyGridItemSpanScope, p2: Int): GridItemSpan {
        // An index outside items throws IndexOutOfBoundsException before span runs.
        return span(p1,p2,items[p2])
    }
}
