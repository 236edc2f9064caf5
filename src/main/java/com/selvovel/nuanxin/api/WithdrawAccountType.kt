/*
 * Pairs each withdrawal account type code with its display label.
 */
package com.selvovel.nuanxin.api

enum class WithdrawAccountType(val value: Int, val label: String) {
    BANK(1, "银行卡"),
    ALIPAY(2, "支付宝"),
    WECHAT(3, "微信")
}
