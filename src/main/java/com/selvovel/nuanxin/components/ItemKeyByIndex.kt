/*
 * Maps a list index to the key of the item stored there.
 */
package com.selvovel.nuanxin.components

class ItemKeyByIndex<T>(private val key: (T) -> Any, private val items: List<T>) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return key.invoke(items[index])
    }
}
