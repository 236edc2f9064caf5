package com.selvovel.nuanxin.components

/**
 * Gives every item the same null content type, whatever the item is.
 */
object NullContentType : (Any?) -> Any? {
    override fun invoke(item: Any?) = null
}
