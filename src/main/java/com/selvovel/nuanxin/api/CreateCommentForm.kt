package com.selvovel.nuanxin.api

/**
 * A comment to post on a dynamic; parentCommentId is the comment it replies to, 0 for a top-level
 * comment.
 */
data class CreateCommentForm(
    val dynamicId: Int,
    val content: String,
    val parentCommentId: Int = 0,
)
