/*
 * Binds one dynamic to a detail-viewing callback, giving a no-argument action for click handlers.
 */
package com.selvovel.nuanxin.components

import com.selvovel.nuanxin.api.Dynamic

private class V3DynamicOpenDetailAction(
    private val viewDetail: (Dynamic) -> Unit,
    private val item: Dynamic,
) : () -> Unit {
    override fun invoke() {
        viewDetail(item)
    }
}
