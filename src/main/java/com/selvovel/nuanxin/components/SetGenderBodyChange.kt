/*
 * Provides a callback that takes an integer argument and ignores it.
 */
package com.selvovel.nuanxin.components

object SetGenderBodyChange : (Int) -> Unit {
    override fun invoke(gender: Int) {
        // do nothing
    }
}
