package com.selvovel.nuanxin.api

import com.google.gson.annotations.SerializedName

/**
 * One visit to a user's home page (/api/user/shuikanguotalist): who came and when.
 */
data class Visitor(
    @SerializedName("user_id")
    val userId: Int = 0,
    val nickname: String? = null,
    val avatar: String? = null,
    val createtime_text: String? = null,
)

/**
 * One page of visitors.
 */
data class VisitorRespData(
    val total: Int = 0,
    val data: List<Visitor>? = null
)
