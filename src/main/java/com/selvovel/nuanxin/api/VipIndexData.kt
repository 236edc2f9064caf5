package com.selvovel.nuanxin.api

import com.google.gson.annotations.SerializedName

/**
 * 会员中心数据
 */
data class VipIndexData(
    @SerializedName("user_info")
    val userInfo: VipIndexUserInfo,
    
    @SerializedName("expiretime")
    val expiretime: Long,
    
    @SerializedName("expires_in")
    val expiresIn: Long
)
