package com.selvovel.nuanxin.components

/**
 * No-op action for callers that require a non-null callback.
 */
internal object EmptyAction : () -> Unit {
    override fun invoke() = Unit
}
