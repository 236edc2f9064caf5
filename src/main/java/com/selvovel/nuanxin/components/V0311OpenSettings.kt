/*
 * Invoked with a Context, delegates straight to SettingsActivity.forward with no other work.
 */
package com.selvovel.nuanxin.components

internal object V0311OpenSettings : (android.content.Context) -> Unit {
    override fun invoke(ctx: android.content.Context) {
        SettingsActivity.forward(ctx)
    }
}
