/*
 * Do-nothing callback for a Dynamic that ignores its argument entirely.
 */
package com.selvovel.nuanxin.components

import com.selvovel.nuanxin.api.Dynamic

private object NoOpDynamicAction3 : (Dynamic) -> Unit {
    override fun invoke(it: Dynamic) {
    }
}
