/*
 * Binds one dynamic to a delete callback, giving a no-argument action for click handlers.
 */
package com.selvovel.nuanxin.components

import com.selvovel.nuanxin.api.Dynamic

private class V3DynamicDeleteAction(
    private val onDelete: (Dynamic) -> Unit,
    private val item: Dynamic,
) : () -> Unit {
    override fun invoke() {
        onDelete(item)
    }
}
