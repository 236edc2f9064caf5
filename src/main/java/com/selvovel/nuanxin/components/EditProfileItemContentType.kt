/*
 * Turns a list index into the content type of the string at that index.
 */
package com.selvovel.nuanxin.components

private class EditProfileItemContentType(
    private val contentType: (String) -> Any?,
    private val items: List<String>
) : Function1<Int, Any?> {
    override fun invoke(it: Int): Any? {
        return contentType(items[it])
    }
}
