package com.selvovel.nuanxin.api

/**
 * A member's month in the family: how many users they invited and what those recharged and
 * withdrew.
 */
data class FamilyEvent(
    val user_id: Int = 0,
    val nickname: String = "",
    val avatar: String = "",
    val yaoqing_num: Int = 0,
    val recharge_money: Float = 0f,
    val tixian_money: Float = 0f,
)
