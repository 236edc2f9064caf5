/*
 * Zero-argument callback that does nothing when invoked, for places that require a handler.
 */
package com.selvovel.nuanxin.components

private object V3DynamicCardNoOp : () -> Unit {
    override fun invoke() {

    }
}
