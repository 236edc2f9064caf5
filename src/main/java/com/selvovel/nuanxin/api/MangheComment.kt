package com.selvovel.nuanxin.api

import com.google.gson.annotations.SerializedName

/**
 * 盲盒记录评论
 */
data class MangheComment(
    val id: Int,
    @SerializedName("manghe_id") val mangheId: Int,
    @SerializedName("manghe_log_id") val mangheLogId: Int,
    @SerializedName("user_id") val userId: Int,
    @SerializedName("to_user_id") val toUserId: Int,
    val content: String,
    val status: Int,
    val createtime: Long,
    val updatetime: Long,
    val nickname: String,
    val avatar: String
)
