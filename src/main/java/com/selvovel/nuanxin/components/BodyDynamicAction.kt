/*
 * Singleton callback taking a Dynamic that ignores its argument and does nothing.
 */
package com.selvovel.nuanxin.components

import com.selvovel.nuanxin.api.Dynamic

object BodyDynamicAction : (Dynamic) -> Unit {
    override fun invoke(p1: Dynamic) {

    }
}
