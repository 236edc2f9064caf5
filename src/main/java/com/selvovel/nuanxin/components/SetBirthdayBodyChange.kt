/*
 * Provides a callback that accepts a Triple of integers and does nothing.
 */
package com.selvovel.nuanxin.components

object SetBirthdayBodyChange : (Triple<Int, Int, Int>) -> Unit {
    override fun invoke(it: Triple<Int, Int, Int>) {
        // do nothing
    }
}
