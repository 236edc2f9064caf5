/*
 * Provides a callback that takes three integers as a Triple and ignores them.
 */
package com.selvovel.nuanxin.components

object PreviewSetBirthdayBodyChange : (Triple<Int, Int, Int>) -> Unit {
    override fun invoke(it: Triple<Int, Int, Int>) {
        // do nothing
    }
}
