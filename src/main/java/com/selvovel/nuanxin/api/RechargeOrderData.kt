package com.selvovel.nuanxin.api

import com.google.gson.annotations.SerializedName

/**
 * 充值订单数据
 */
data class RechargeOrderData(
    /** 订单号（对应接口字段 order_no） */
    @SerializedName("order_no")
    val orderNo: String? = null,
    /** 充值配置ID（对应接口字段 rechargconfig_id） */
    @SerializedName("rechargconfig_id")
    val rechargeConfigId: Int = 0,
    /** 充值金额（接口返回为字符串类型） */
    @SerializedName("money")
    val money: String? = null,
    /** 订单ID */
    @SerializedName("id")
    val id: String? = null,
    /** 创建时间戳 */
    @SerializedName("createtime")
    val createtime: Long = 0L
)
