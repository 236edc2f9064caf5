/*
 * Shared no-op lambda, usable wherever a non-null callback is required.
 */
package com.selvovel.nuanxin.components

internal object EmptyAction2 : () -> Unit {
    override fun invoke() = Unit
}
