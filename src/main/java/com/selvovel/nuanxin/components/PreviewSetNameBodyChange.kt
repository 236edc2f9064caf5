/*
 * Provides a callback that takes a string and discards it.
 */
package com.selvovel.nuanxin.components

object PreviewSetNameBodyChange : (String) -> Unit {
    override fun invoke(it: String) {
        // do nothing
    }
}
