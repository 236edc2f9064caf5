/*
 * Turns a user callback into a no-argument action fed by the dynamic's user_info, and does nothing
 * when user_info is null.
 */
package com.selvovel.nuanxin.components

import com.selvovel.nuanxin.api.Dynamic
import com.selvovel.nuanxin.api.SocialUser

private class V3DynamicFlirtAction(
    private val item: Dynamic,
    private val onFlirt: (SocialUser) -> Unit,
) : () -> Unit {
    override fun invoke() {
        item.user_info?.let(onFlirt)
    }
}
