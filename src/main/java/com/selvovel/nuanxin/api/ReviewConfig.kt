package com.selvovel.nuanxin.api

/**
 * The tags a review may pick from (/api/pingjia/config).
 */
data class ReviewConfig(
    val zhengmian_pingjia: List<String>? = null,
    val fumian_pingjia: List<String>? = null,
)
