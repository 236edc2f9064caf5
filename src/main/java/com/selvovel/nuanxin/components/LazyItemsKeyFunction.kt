/*
 * Adapts a per-item key function to an index-based one; an out-of-range index throws.
 */
package com.selvovel.nuanxin.components

/**
 * 按索引取出对应条目的 key
 */
class LazyItemsKeyFunction(
    private val key: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = key(items[index])
}
