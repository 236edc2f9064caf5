/*
 * Private singleton function value; invoking it performs no work at all.
 */
package com.selvovel.nuanxin.components

private object ShareDialogAction2 : () -> Unit {
    override fun invoke() {}
}
