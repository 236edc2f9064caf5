package com.selvovel.nuanxin.components

/**
 * Does nothing when invoked; for slots that require a () -> Unit callback. Action with no effect,
 * for places that require a click handler.
 */
internal class NoOpAction : () -> Unit {
    override fun invoke() {
    }
}
