/*
 * Click handler that only shows a fixed toast message through Toaster.
 */
package com.selvovel.nuanxin.components

import com.hjq.toast.Toaster

private object MoreFunctionNotImplemented : () -> Unit {
    override fun invoke() {
        Toaster.show("功能未实现")
    }
}
