package com.selvovel.nuanxin.components

/**
 * 签到数据
 */
data class DailySigningRecord(
    val qiandao_date: String,
    val score: Int,
    val is_qiandao: Int
)
