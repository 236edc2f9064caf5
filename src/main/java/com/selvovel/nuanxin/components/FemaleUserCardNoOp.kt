/*
 * Parameterless callback that does nothing when invoked.
 */
package com.selvovel.nuanxin.components

internal object FemaleUserCardNoOp : () -> Unit {
    override fun invoke() {}
}
