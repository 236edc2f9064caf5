/*
 * A shared parameterless callback that does nothing when invoked.
 */
package com.selvovel.nuanxin.components

object CardUserInfoNoOp1 : () -> Unit {
    override fun invoke() {}
}
