/*
 * Content-type function that returns null for every item, whatever its value.
 */
package com.selvovel.nuanxin.components

object NullItemContentType : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? {
        return null
    }
}
