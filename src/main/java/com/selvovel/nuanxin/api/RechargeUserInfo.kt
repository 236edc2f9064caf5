package com.selvovel.nuanxin.api

import com.google.gson.annotations.SerializedName

/**
 * 充值页用户信息
 */
data class RechargeUserInfo(
    /** 用户ID */
    @SerializedName("id")
    val id: Int = 0,
    /** 用户昵称 */
    @SerializedName("nickname")
    val nickname: String = "",
    /** 用户头像URL */
    @SerializedName("avatar")
    val avatar: String = "",
    /** 用户积分（接口返回为字符串类型） */
    @SerializedName("score")
    val score: String? = null,
    /** 用户余额（接口返回为字符串类型） */
    @SerializedName("money")
    val money: String? = null
)
