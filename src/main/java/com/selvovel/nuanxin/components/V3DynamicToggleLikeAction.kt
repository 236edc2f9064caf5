/*
 * Binds one dynamic to a like-toggling callback, giving a no-argument action for click handlers.
 */
package com.selvovel.nuanxin.components

import com.selvovel.nuanxin.api.Dynamic

private class V3DynamicToggleLikeAction(
    private val toggleLikeDynamic: (Dynamic) -> Unit,
    private val item: Dynamic,
) : () -> Unit {
    override fun invoke() {
        toggleLikeDynamic(item)
    }
}
