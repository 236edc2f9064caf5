package com.selvovel.nuanxin.api

/**
 * /api/pay/hemapay: the cashier page that completes the order in the WeChat mini program.
 */
data class HMPayRespData(
    val cashier_url: String = "",
)
