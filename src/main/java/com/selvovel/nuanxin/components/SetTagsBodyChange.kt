/*
 * Provides a callback that receives a list of Tag objects and ignores it.
 */
package com.selvovel.nuanxin.components

object SetTagsBodyChange : (List<Tag>) -> Unit {
    override fun invoke(it: List<Tag>) {
        // do nothing
    }
}
