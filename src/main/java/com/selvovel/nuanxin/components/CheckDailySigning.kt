package com.selvovel.nuanxin.components

/**
 * /api/qiandao/tanchuang: is_show 1 asks to show the daily sign-in dialog for qiandao_arr.
 */
data class CheckDailySigning(
    val is_show: Int = 0,
    val qiandao_arr: DailySigningOffer = DailySigningOffer(),
)

/**
 * Today's sign-in: the points it gives and the days signed in a row so far.
 */
data class DailySigningOffer(
    val score: Int = 0,
    val lianxu_num: Int = 0,
)
