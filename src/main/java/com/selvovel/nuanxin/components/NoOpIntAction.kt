/*
 * Int-taking callback that ignores its argument and does nothing.
 */
package com.selvovel.nuanxin.components

internal class NoOpIntAction : (Int) -> Unit {
    override fun invoke(p1: Int) {
    }
}
