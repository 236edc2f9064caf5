/*
 * Singleton no-op callback: invoking it with any topic pair does nothing.
 */
package com.selvovel.nuanxin.components

internal object IgnoreTopic : Function1<Pair<Int, String>, Unit> {
    override fun invoke(value: Pair<Int, String>) {
    }
}
