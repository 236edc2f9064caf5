/*
 * Supplies a second shared dynamic callback that also does nothing when invoked.
 */
package com.selvovel.nuanxin.components

import com.selvovel.nuanxin.api.Dynamic

private object V3DynamicIgnoreSecond : (Dynamic) -> Unit {
    override fun invoke(dynamic: Dynamic) = Unit
}
