package com.selvovel.nuanxin.components

/**
 * Returns null for every item; the argument is never read.
 */
private object NullItemKey : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? = null
}
