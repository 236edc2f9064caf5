package com.selvovel.nuanxin.api

// 上榜价格信息响应
data class ShangBangPriceInfo(
    val type: Int, // 上榜类型
    val type_text: String?,
    val config_list: List<ShangBangConfig>,
    val is_on_bang: Int = 0, // 是否已上榜
    val bang_info: BangInfo? = null, // 已上榜信息
    val user_score: Double = 0.0 // 用户积分
)
