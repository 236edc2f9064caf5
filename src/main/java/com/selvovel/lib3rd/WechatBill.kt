package com.selvovel.lib3rd

/**
 * The server's WeChat Pay order, with the fields of the SDK's PayReq under the server's names.
 */
data class WechatBill(
    val appid: String = "",
    val partnerid: String = "",
    val prepayid: String = "",
    val `package`: String = "",
    val noncestr: String = "",
    val timestamp: String = "",
    val sign: String = "",
)
