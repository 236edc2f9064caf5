package com.selvovel.nuanxin.api

/**
 * 盲盒记录发表评论
 */
data class MangheCommentForm(
    val mangheId: Int,
    val content: String
)
