package com.selvovel.nuanxin.api

/**
 * One written review of a user.
 */
data class UserEvaluation(
    val id: Int,
    val userAvatar: String,
    val userNickname: String,
    val content: String,
    val publishedAt: String,
)
