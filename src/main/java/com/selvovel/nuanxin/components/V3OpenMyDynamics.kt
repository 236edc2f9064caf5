/*
 * Invoked with a Context, delegates straight to MyDynamicsActivity.forward with no other work.
 */
package com.selvovel.nuanxin.components

internal object V3OpenMyDynamics : (android.content.Context) -> Unit {
    override fun invoke(ctx: android.content.Context) {
        MyDynamicsActivity.forward(ctx)
    }
}
