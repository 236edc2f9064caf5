/*
 * Binds one dynamic to a gift-sending callback, giving a no-argument action for click handlers.
 */
package com.selvovel.nuanxin.components

import com.selvovel.nuanxin.api.Dynamic

private class V3DynamicGiftAction(
    private val onSendGift: (Dynamic) -> Unit,
    private val item: Dynamic,
) : () -> Unit {
    override fun invoke() {
        onSendGift(item)
    }
}
