/*
 * Adapts a day list to lazy-grid item content by calling DayCell with the CalendarDay at the
 * requested index.
 */
package com.selvovel.nuanxin.components

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable

internal class CalendarGridItemContent(private val items: List<CalendarDay>) {
    @Composable
    operator fun invoke(scope: LazyGridItemScope, index: Int) {
        DayCell(items[index])
    }
}
