/*
 * Private singleton function taking a VipMoneyConfig; invoking it does nothing.
 */
package com.selvovel.nuanxin.components

import com.selvovel.nuanxin.api.VipMoneyConfig

private object VipCenterActivityKtPreviewBody1:(VipMoneyConfig)->Unit {
    override fun invoke(it: VipMoneyConfig) {
    }
}
