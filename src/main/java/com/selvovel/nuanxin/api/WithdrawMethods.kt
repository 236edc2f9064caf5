/*
 * Gson fills the integer flags wechatEnabled, alipayEnabled and bankEnabled from JSON, and any
 * absent field stays 0.
 */
package com.selvovel.nuanxin.api

import com.google.gson.annotations.SerializedName

data class WithdrawMethods(
    @SerializedName("weixin_tixian") val wechatEnabled: Int = 0,
    @SerializedName("ali_tixian") val alipayEnabled: Int = 0,
    @SerializedName("yinhangka_tixian") val bankEnabled: Int = 0,
)
