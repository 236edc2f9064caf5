package com.selvovel.nuanxin.api

/**
 * /api/user/getjiaweixin: the peer's WeChat id as far as I may see it. is_set is 1 when the peer
 * has set one, is_pay 1 once I bought it (then wx holds it, otherwise wx is empty), and price is
 * what buying it costs.
 */
data class InspectWeChatResp(
    val wx: String = "",
    val is_set: Int = 0,
    val is_pay: Int = 0,
    val price: Int = 0,
)
