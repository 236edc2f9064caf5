/*
 * Holds a VIP purchase order as read from JSON, linking the buyer, the chosen level and price
 * option, and the payment time.
 */
package com.selvovel.nuanxin.api

import com.google.gson.annotations.SerializedName

/**
 * The price option id is a String here but an Int in VipMoneyConfig, so matching them needs a
 * conversion.
 */
data class VipOrderData(
    @SerializedName("viplevelmoneyconfig_id") val viplevelmoneyconfigId: String,
    @SerializedName("order_no") val orderNo: String,
    @SerializedName("yewu_type") val yewuType: String,
    @SerializedName("user_id") val userId: Int,
    @SerializedName("viplevelconfig_id") val viplevelconfigId: Int,
    @SerializedName("day") val day: Int,
    @SerializedName("money") val money: String,
    @SerializedName("createtime") val createtime: Long,
    @SerializedName("id") val id: String,
    @SerializedName("pay_time_text") val payTimeText: String
)
