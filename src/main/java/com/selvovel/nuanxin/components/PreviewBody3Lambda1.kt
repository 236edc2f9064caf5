/*
 * A shared no-op callback; calling invoke does nothing at all.
 */
package com.selvovel.nuanxin.components

internal object PreviewBody3Lambda1 : Function0<Unit> {
    override fun invoke() {}
}
