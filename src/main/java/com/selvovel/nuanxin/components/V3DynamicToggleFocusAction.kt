/*
 * Binds one dynamic to a focus-toggling callback, giving a no-argument action for click handlers.
 */
package com.selvovel.nuanxin.components

import com.selvovel.nuanxin.api.Dynamic

private class V3DynamicToggleFocusAction(
    private val onToggleFocus: (Dynamic) -> Unit,
    private val item: Dynamic,
) : () -> Unit {
    override fun invoke() {
        onToggleFocus(item)
    }
}
