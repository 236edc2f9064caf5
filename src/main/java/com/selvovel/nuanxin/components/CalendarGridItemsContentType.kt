package com.selvovel.nuanxin.components

internal class CalendarGridItemsContentType(private val items: List<CalendarDay>) :
    (Int) -> Any? {
    override fun invoke(p1: Int): Any? {
        // The item is read for its bounds check only; no content type is used.
        items[p1]
        // Returning null for every index gives all cells one content type.
        return null
    }
}
