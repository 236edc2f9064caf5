/*
 * Provides a no-argument callback object that performs no action when invoked.
 */
package com.selvovel.nuanxin.components

object SetGenderBodyAction : () -> Unit {
    override fun invoke() {
        // do nothing
    }
}
