package com.selvovel.nuanxin.api

import com.google.gson.annotations.SerializedName

/**
 * 盲盒发布的记录
 */
data class MangheFaRecord(
    val id: Int,
    val type: Int,
    @SerializedName("user_id") val userId: Int,
    val content: String,
    val gender: Int,
    val createtime: Long,
    val updatetime: Long,
    @SerializedName("comment_num") val commentNum: Int = 0,
    @SerializedName("my_comment_num") val myCommentNum: Int = 0,
    @SerializedName("comment_list") val commentList: List<MangheComment> = emptyList()
)
