/*
 * A Dynamic callback that ignores its argument and does nothing.
 */
package com.selvovel.nuanxin.components

import com.selvovel.nuanxin.api.Dynamic

internal object IgnoredDynamicAction5 : (Dynamic) -> Unit {
    override fun invoke(_dynamic: Dynamic) {}
}
