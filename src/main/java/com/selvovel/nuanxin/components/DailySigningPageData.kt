/*
 * Carries two integer fields and a list of DailySigningRecord values together.
 */
package com.selvovel.nuanxin.components

data class DailySigningPageData(
    val total_qiandao_score:Int,
    val lianxu_num:Int,
    val qiandao_list:List<DailySigningRecord>,
)
