/*
 * Content type function that returns null for every item, whatever its value.
 */
package com.selvovel.nuanxin.components

object LazyItemsNullContentType : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? = null
}
