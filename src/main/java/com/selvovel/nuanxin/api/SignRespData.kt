package com.selvovel.nuanxin.api

/**
 * /api/qiandao/index: points earned by signing in, the current streak and the days of the sign-in
 * calendar.
 */
data class SignRespData(
    val total_qiandao_score: Int = 0,
    val lianxu_num: Int = 0,
    val qiandao_list: List<SignItem> = emptyList(),
)

/**
 * One day of the sign-in calendar: its date (yyyy-MM-dd), the points it gives and is_qiandao 1
 * once signed.
 */
data class SignItem(
    val qiandao_date: String = "",
    val score: Int = 0,
    val is_qiandao: Int = 0,
)
