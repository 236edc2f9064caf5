/*
 * Holds one bill row's preformatted display strings and income flag.
 */
package com.selvovel.nuanxin.components

data class BillRecord(
    val title: String,
    val time: String,
    val diamondAmount: String,
    val price: String,
    val isIncome: Boolean
)
