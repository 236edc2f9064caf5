/*
 * Pairs a required LoginInfo with four optional Int fields that all default to null.
 */
package com.selvovel.nuanxin.api

data class LoginRespData(
    val userinfo: LoginInfo,
    val ziliao_wanshan_num: Int? = null,
    val guanzhu_count: Int? = null,
    val fensi_count: Int? = null,
    val kanguo_count: Int? = null
)
