package com.selvovel.nuanxin.api

// 上榜配置项
data class ShangBangConfig(
    val config_id: Int,
    val name: String?,
    val duration: Int, // 上榜时长
    val duration_text: String?,
    val price: Double, // 价格
    val price_text: String?
)
