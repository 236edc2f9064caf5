package com.selvovel.nuanxin.api

/**
 * What others think of a user (/api/pingjia/getuserpingjia): the average rating and the tags given.
 */
data class UserVisions(
    val pingfen: Float = 0f,
    val zhengmian_pingjia: List<String>? = null,
    val fumian_pingjia: List<String>? = null,
)
