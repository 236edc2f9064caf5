/*
 * Adapts a per-item key lambda to an index lookup, so invoke(i) returns key(items[i]).
 */
package com.selvovel.nuanxin.components

internal class ItemKeyFunction(
    private val key: (item: Any?) -> Any,
    private val items: List<Any?>
) : Function1<Int, Any> {
    override fun invoke(index: Int): Any {
        return key(items[index])
    }
}
