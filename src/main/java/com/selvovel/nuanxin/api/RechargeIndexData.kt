package com.selvovel.nuanxin.api

import com.google.gson.annotations.SerializedName

/**
 * 充值页面数据
 */
data class RechargeIndexData(
    @SerializedName("user_info")
    val userInfo: RechargeUserInfo? = null
)
