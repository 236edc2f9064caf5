package com.selvovel.nuanxin.api

// 上榜成功响应
data class ShangBangResult(
    val end_time: Int,
    val end_time_text: String?,
    val duration: Int, // 上榜时长
    val remaining_minutes: Int // 剩余上榜时长（分钟）
)
