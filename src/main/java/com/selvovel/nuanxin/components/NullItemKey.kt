package com.selvovel.nuanxin.components

/**
 * Key function that returns null for every item; the argument is never read.
 */
internal object NullItemKey : Function1<Any?, Nothing?> {
    override fun invoke(item: Any?): Nothing? {
        return null
    }
}
