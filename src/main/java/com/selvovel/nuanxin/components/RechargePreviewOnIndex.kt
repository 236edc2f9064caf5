/*
 * Index callback that accepts an integer and ignores it.
 */
package com.selvovel.nuanxin.components

object RechargePreviewOnIndex : (Int) -> Unit {
    override fun invoke(index: Int) {
    }
}
