/*
 * Adapts an (index, item) key lambda to an index-only key by looking up items[index], which throws
 * when out of range.
 */
package com.selvovel.nuanxin.components

internal class IndexedItemKey(
    private val key: (index: Int, item: Any?) -> Any,
    private val items: List<Any?>
) : Function1<Int, Any> {
    override fun invoke(index: Int): Any {
        return key(index, items[index])
    }
}
