/*
 * Config-click callback that accepts a RechargeConfig and performs no action.
 */
package com.selvovel.nuanxin.components

import com.selvovel.nuanxin.api.RechargeConfig

object RechargePreviewOnConfigClick : (RechargeConfig) -> Unit {
    override fun invoke(it: RechargeConfig) {
    }
}
