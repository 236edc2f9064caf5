package com.selvovel.nuanxin.api

import com.google.gson.annotations.SerializedName

/**
 * 充值配置项
 */
data class RechargeConfig(
    @SerializedName("id")
    val id: Int = 0,
    @SerializedName("money")
    val money: String? = null,        // 充值金额
    @SerializedName("score")
    val score: String? = null,        // 充值数量
    @SerializedName("zengsong_score")
    val zengsongScore: String? = null,// 赠送数量
    @SerializedName("weigh")
    val weigh: Int = 0,               // 排序
    @SerializedName("is_shouchong_switch")
    val isShouchong: Int = 0          // 是否首充
)
