package com.selvovel.nuanxin.components

/**
 * Action with no effect, for places that require a click handler.
 */
internal object NoOpAction : Function0<Unit> {
    override fun invoke() {
    }
}
