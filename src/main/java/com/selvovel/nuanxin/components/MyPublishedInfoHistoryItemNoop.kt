/*
 * A no-argument callback whose invoke does nothing, for slots that need a callback.
 */
package com.selvovel.nuanxin.components

internal object MyPublishedInfoHistoryItemNoop : () -> Unit {
    override fun invoke() {
}
}
