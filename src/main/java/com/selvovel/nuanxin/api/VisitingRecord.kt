package com.selvovel.nuanxin.api

import com.google.gson.annotations.SerializedName

/**
 * One row of the visiting records (who I saw, who saw me).
 */
data class VisitingRecord(
    @SerializedName("user_id")
    val userId: Int = 0,
    val nickname: String? = null,
    val avatar: String? = null,
    val createtime_text: String? = null,
)
