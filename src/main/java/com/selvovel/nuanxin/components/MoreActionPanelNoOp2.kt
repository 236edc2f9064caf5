/*
 * A singleton callback that does nothing when invoked, filling () -> Unit slots.
 */
package com.selvovel.nuanxin.components

object MoreActionPanelNoOp2 : () -> Unit {
    override fun invoke(): Unit = Unit
}
