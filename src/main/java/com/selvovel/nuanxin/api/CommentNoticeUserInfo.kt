package com.selvovel.nuanxin.api

/**
 * 评论提醒 - 发起人信息
 */
data class CommentNoticeUserInfo(
    val user_id: Int = 0,
    val nickname: String? = null,
    val avatar: String? = null
)
