package com.selvovel.nuanxin.components

/**
 * Content-type lookup that gives every item the same null type.
 */
internal class IndexedNullContentType(
    private val items: List<Any?>
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? {
        // The item is read only for its index check; the content type is always null.
        items[index]
        return null
    }
}
