/*
 * Invoked with a Context, delegates to BeautySettingsActivity.forward to open that screen.
 */
package com.selvovel.nuanxin.components

internal object V3OpenBeautySettings : (android.content.Context) -> Unit {
    override fun invoke(ctx: android.content.Context) {
        BeautySettingsActivity.forward(ctx)
    }
}
