/*
 * Turns a per-item content-type function into one that takes a list index instead.
 */
package com.selvovel.nuanxin.components

class ItemContentTypeByIndex<T>(private val contentType: (T) -> Any?, private val items: List<T>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return contentType.invoke(items[index])
    }
}
