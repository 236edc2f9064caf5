/*
 * Gson maps the JSON fields of one withdrawal option onto these properties, and any field missing
 * from the JSON keeps its default of 0 or null.
 */
package com.selvovel.nuanxin.api

import com.google.gson.annotations.SerializedName

data class WithdrawConfig(
    @SerializedName("id") val id: Int = 0,
    @SerializedName("money") val money: String? = null,
    @SerializedName("xiaohao_money") val xiaohaoMoney: Int = 0,
    @SerializedName("dakuan_money") val dakuanMoney: String? = null,
    @SerializedName("weigh") val weigh: Int = 0,
)
