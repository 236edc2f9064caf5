/*
 * Describes one priced option of a VIP level, such as its length in days and its bonus score.
 */
package com.selvovel.nuanxin.api

import com.google.gson.annotations.SerializedName

/**
 * money is kept as the raw JSON string, so it needs parsing before any arithmetic.
 */
data class VipMoneyConfig(
    @SerializedName("viplevelmoneyconfig_id") val id: Int,
    @SerializedName("viplevelconfig_id") val vipLevelConfigId: Int,
    @SerializedName("money") val money: String,
    @SerializedName("title") val title: String,
    @SerializedName("zengsong_score") val zengsongScore: Int,
    @SerializedName("day") val day: Int,
    @SerializedName("weigh") val weigh: Int
)
