/*
 * Gson reads one VIP level from JSON, with its price options nested as a list under moneyConfigs.
 */
package com.selvovel.nuanxin.api

import com.google.gson.annotations.SerializedName

/**
 * Each VipMoneyConfig in moneyConfigs carries a vipLevelConfigId that matches this level's id.
 */
data class VipLevelConfig(
    @SerializedName("viplevelconfig_id") val id: Int,
    @SerializedName("name") val name: String,
    @SerializedName("icon_image") val iconImage: String,
    @SerializedName("weigh") val weigh: Int,
    @SerializedName("recharge_bili") val rechargeBili: Int,
    @SerializedName("day_mianfei_tiaoshu") val dayMianfeiTiaoshu: Int,
    @SerializedName("viplevelmoneyconfig_info") val moneyConfigs: List<VipMoneyConfig>
)
