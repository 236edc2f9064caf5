package com.selvovel.nuanxin.components

/**
 * Does nothing when invoked; for slots that require a () -> Unit callback.
 */
internal class NoOpAction : () -> Unit {
    override fun invoke() {
    }
}
