/*
 * Wraps a no-argument gift callback in its own function object, forwarding each call unchanged.
 */
package com.selvovel.nuanxin.components

private class V3DynamicSendGiftAction(
    private val onSendGift: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        onSendGift()
    }
}
