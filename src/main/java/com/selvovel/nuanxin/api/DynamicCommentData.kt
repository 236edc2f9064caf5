package com.selvovel.nuanxin.api

/**
 * The comments of a dynamic, or the replies of a comment.
 */
data class DynamicCommentData(
    val data: List<DynamicComment>? = null,
)
