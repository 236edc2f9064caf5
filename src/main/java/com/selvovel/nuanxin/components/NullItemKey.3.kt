package com.selvovel.nuanxin.components

/**
 * Gives null for every item, whatever the value.
 */
private object NullItemKey : Function1<Any, Any?> {
    override fun invoke(v: Any): Any? = null
}
