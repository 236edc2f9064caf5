package com.selvovel.nuanxin.composables

/**
 * 列表查询键
 */
data class QueryKey(
    val type: Int,
    val gender: Int? = null
)
