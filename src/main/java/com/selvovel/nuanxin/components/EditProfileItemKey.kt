/*
 * Turns a list index into the key computed for the string at that index.
 */
package com.selvovel.nuanxin.components

private class EditProfileItemKey(
    private val key: (String) -> Any,
    private val items: List<String>
) : Function1<Int, Any?> {
    override fun invoke(it: Int): Any {
        return key(items[it])
    }
}
