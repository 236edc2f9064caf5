/*
 * Provides a parameterless callback object whose invocation has no effect.
 */
package com.selvovel.nuanxin.components

object PreviewSetAvatarBodyAction : () -> Unit {
    override fun invoke() {
        // do nothing
    }
}
