/*
 * Maps a list index to its item's key; an out-of-range index throws.
 */
package com.selvovel.nuanxin.components

private class ItemKeyFromList(private val key: (Any?) -> Any?, private val items: List<Any?>): (Int) -> Any? {
    override fun invoke(itemIndex: Int): Any? = key(items[itemIndex])
}
