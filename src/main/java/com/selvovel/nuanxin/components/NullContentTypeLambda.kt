/*
 * Content-type function that ignores its argument and returns null for every item.
 */
package com.selvovel.nuanxin.components

private object NullContentTypeLambda : (Any?) -> Nothing? {
    override fun invoke(it: Any?): Nothing? = null
}
