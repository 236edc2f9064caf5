/*
 * Invoked with a Context, delegates straight to V3BindMobileActivity.forward with no other work.
 */
package com.selvovel.nuanxin.components

internal object V0311OpenBindMobile : (android.content.Context) -> Unit {
    override fun invoke(ctx: android.content.Context) {
        V3BindMobileActivity.forward(ctx)
    }
}
