/*
 * Invoked with a Context, shows a fixed toast through Toaster without using the context.
 */
package com.selvovel.nuanxin.components

import android.content.Context
import com.hjq.toast.Toaster

private object V0311ShowNotImplemented : (Context) -> Unit {
    override fun invoke(ctx: Context) { Toaster.show("功能未实现") }
}
