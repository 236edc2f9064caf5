/*
 * Singleton (Int) -> Unit callback whose invoke ignores its argument entirely.
 */
package com.selvovel.nuanxin.components

internal object CreateDynamicIntNoOp : (Int) -> Unit {
    override fun invoke(p1: Int) {}
}
