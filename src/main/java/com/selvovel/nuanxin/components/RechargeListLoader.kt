/*
 * Returns rechargeConfigList's Result unchanged, as a no-argument loader function.
 */
package com.selvovel.nuanxin.components

import com.selvovel.nuanxin.api.rechargeConfigList

private object RechargeListLoader : () -> Result<Any?> {
    override fun invoke(): Result<Any?> = rechargeConfigList()
}
