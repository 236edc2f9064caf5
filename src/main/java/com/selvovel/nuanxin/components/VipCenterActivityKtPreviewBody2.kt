/*
 * Private singleton function taking a String; invoking it ignores the argument.
 */
package com.selvovel.nuanxin.components

private object VipCenterActivityKtPreviewBody2:(String)->Unit {
    override fun invoke(it: String) {
    }
}
