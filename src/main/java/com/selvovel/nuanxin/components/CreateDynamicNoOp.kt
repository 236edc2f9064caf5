/*
 * Singleton no-argument callback whose invoke performs no action at all.
 */
package com.selvovel.nuanxin.components

internal object CreateDynamicNoOp : () -> Unit {
    override fun invoke() {}
}
