/*
 * Exposes vipConfigList as a no-argument function whose result is typed Any.
 */
package com.selvovel.nuanxin.components

import com.selvovel.nuanxin.api.vipConfigList

object VipConfigsLoader : () -> Any {
    override fun invoke(): Any {
        return vipConfigList()
    }
}
