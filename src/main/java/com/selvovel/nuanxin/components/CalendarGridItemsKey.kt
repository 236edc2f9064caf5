/*
 * Wraps an (index, day) key function as an index-only function by looking the day up in items.
 */
package com.selvovel.nuanxin.components

internal class CalendarGridItemsKey(
    private val key: (index: Int, item: CalendarDay) -> Any,
    private val items: List<CalendarDay>,
) : (Int) -> Any {
    override fun invoke(p1: Int): Any {
        return key.invoke(p1,items[p1])
    }
}
