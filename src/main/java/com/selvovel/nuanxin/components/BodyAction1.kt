/*
 * Singleton no-argument action whose invoke does nothing and returns Unit.
 */
package com.selvovel.nuanxin.components

object BodyAction1 : () -> Unit {
    override fun invoke() = Unit
}
