/*
 * Binds one dynamic to the callback that requests unlocking its publisher's profile, giving a
 * no-argument action for click handlers.
 */
package com.selvovel.nuanxin.components

import com.selvovel.nuanxin.api.Dynamic

private class V3DynamicRequestUnlockAction(
    private val onRequestUnlockPublisherProfile: (Dynamic) -> Unit,
    private val item: Dynamic,
) : () -> Unit {
    override fun invoke() {
        onRequestUnlockPublisherProfile(item)
    }
}
