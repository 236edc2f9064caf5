/*
 * Callback for a Dynamic that ignores its argument and does nothing.
 */
package com.selvovel.nuanxin.components

import com.selvovel.nuanxin.api.Dynamic

private object NoOpDynamicAction : (Dynamic) -> Unit {
    override fun invoke(it: Dynamic) {
    }
}
