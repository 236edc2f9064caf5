/*
 * Parameterless callback whose invocation does nothing at all.
 */
package com.selvovel.nuanxin.components

internal object MaleUserCardPrimaryNoOp : () -> Unit {
    override fun invoke() {}
}
