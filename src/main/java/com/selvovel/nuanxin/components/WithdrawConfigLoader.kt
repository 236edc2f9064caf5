/*
 * Returns withdrawConfigList's Result unchanged, as a no-argument loader function.
 */
package com.selvovel.nuanxin.components

import com.selvovel.nuanxin.api.withdrawConfigList

private object WithdrawConfigLoader : () -> Result<Any?> {
    override fun invoke(): Result<Any?> = withdrawConfigList()
}
