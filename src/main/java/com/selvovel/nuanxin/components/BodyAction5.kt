/*
 * Singleton no-argument action whose invoke has an empty body and returns Unit.
 */
package com.selvovel.nuanxin.components

object BodyAction5 : () -> Unit {
    override fun invoke() {

    }
}
