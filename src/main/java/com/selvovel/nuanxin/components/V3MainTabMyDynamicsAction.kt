/*
 * Action that opens MyDynamicsActivity through its forward helper with the given context.
 */
package com.selvovel.nuanxin.components

import android.content.Context

private object V3MainTabMyDynamicsAction : (Context) -> Unit {
    override fun invoke(context: Context) {
        MyDynamicsActivity.forward(context)
    }
}
