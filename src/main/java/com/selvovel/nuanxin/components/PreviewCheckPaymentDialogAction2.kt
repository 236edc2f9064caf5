/*
 * Private singleton function value; calling it has no effect at all.
 */
package com.selvovel.nuanxin.components

private object PreviewCheckPaymentDialogAction2 : () -> Unit {
    override fun invoke() {}
}
