/*
 * Returns withdrawAccountList's Result unchanged, as a no-argument loader function.
 */
package com.selvovel.nuanxin.components

import com.selvovel.nuanxin.api.withdrawAccountList

private object AccountListLoader : () -> Result<Any?> {
    override fun invoke(): Result<Any?> = withdrawAccountList()
}
