/*
 * Singleton no-op callback: invoking it with any Int does nothing.
 */
package com.selvovel.nuanxin.components

internal object IgnoreInt : Function1<Int, Unit> {
    override fun invoke(value: Int) {
    }
}
