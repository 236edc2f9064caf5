/*
 * Adapts a per-item content type lambda to an index lookup, so invoke(i) returns
 * contentType(items[i]).
 */
package com.selvovel.nuanxin.components

internal class ItemContentTypeFunction(
    private val contentType: ((item: Any?) -> Any?),
    private val items: List<Any?>
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
