/*
 * Another singleton (Int) -> Unit that discards its argument and returns.
 */
package com.selvovel.nuanxin.components

internal object CreateDynamicOtherIntNoOp : (Int) -> Unit {
    override fun invoke(p1: Int) {}
}
