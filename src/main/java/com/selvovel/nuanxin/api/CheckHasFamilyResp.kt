/*
 * Carries the is_jiaru flag plus an optional gonghui_id that defaults to null.
 */
package com.selvovel.nuanxin.api

data class CheckHasFamilyResp(
    val is_jiaru: Int,
    val gonghui_id: Int? = null     // 公会ID
)
