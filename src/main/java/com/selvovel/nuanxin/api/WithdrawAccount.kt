/*
 * A single shape covers bank card, Alipay and WeChat withdrawal accounts, and type decides which
 * fields are filled.
 */
package com.selvovel.nuanxin.api

import com.google.gson.annotations.SerializedName

/**
 * The alternate keys card and name also fill bankAccount and accountHolder.
 */
data class WithdrawAccount(
    @SerializedName("id")
    val id: Int = 0,
    @SerializedName("type")
    val type: Int = 0, // 1银行卡 2支付宝 3微信
    @SerializedName("yinhang_name")
    val bankName: String? = null,
    @SerializedName(value = "yinhang_zhanghao", alternate = ["card"])
    val bankAccount: String? = null,
    @SerializedName(value = "yinhang_zhanghu_name", alternate = ["name"])
    val accountHolder: String? = null,
    @SerializedName("wxapp_openid")
    val wxOpenId: String? = null
) {
    /**
     * The labels match WithdrawAccountType, and any other code, including the default 0, gives 其他.
     */
    val typeText: String
        get() = when (type) {
            1 -> "银行卡"
            2 -> "支付宝"
            3 -> "微信"
            else -> "其他"
        }
}
