package com.selvovel.nuanxin.components

/**
 * No-op callback, shared as a singleton for optional actions left unhandled.
 */
internal object EmptyAction : () -> Unit {
    override fun invoke() {

    }
}
