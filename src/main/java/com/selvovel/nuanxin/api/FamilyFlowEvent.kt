package com.selvovel.nuanxin.api

/**
 * One money record of a family member: the amount, what it was (content) and when (createtime,
 * already formatted).
 */
data class FamilyFlowEvent(
    val user_id: Int = 0,
    val nickname: String = "",
    val money: Float = 0f,
    val content: String = "",
    val createtime: String = "",
)
