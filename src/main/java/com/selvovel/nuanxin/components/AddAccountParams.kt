/*
 * Holds an account type and optional bank name, account and holder.
 */
package com.selvovel.nuanxin.components

internal data class AddAccountParams(
    val type: Int,
    val bankName: String?,
    val bankAccount: String?,
    val accountHolder: String?
)
