package com.selvovel.nuanxin.components

/**
 * No-op action for callers that require a non-null callback; shared as a singleton for optional
 * actions left unhandled.
 */
internal object EmptyAction : () -> Unit {
    override fun invoke() = Unit
}
