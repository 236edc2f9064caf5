/*
 * Callback that does nothing, for slots that require a () -> Unit.
 */
package com.selvovel.nuanxin.components

internal class NoOpAction2 : () -> Unit {
    override fun invoke() {
    }
}
