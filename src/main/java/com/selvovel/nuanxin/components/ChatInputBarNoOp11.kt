/*
 * A singleton callback that does nothing when invoked, fitting any () -> Unit parameter.
 */
package com.selvovel.nuanxin.components

object ChatInputBarNoOp11 : () -> Unit
{
    override operator fun invoke(): Unit = Unit
}
