/*
 * Parameterless callback whose invocation does nothing and returns Unit.
 */
package com.selvovel.nuanxin.components

object RankBottomBarNoOp : () -> Unit {
    override fun invoke() = Unit
}
