/*
 * A no-op action that returns Unit whenever it is invoked.
 */
package com.selvovel.nuanxin.components

internal object EmptyChatInputBarAction : () -> Unit {
    override fun invoke() = Unit
}
