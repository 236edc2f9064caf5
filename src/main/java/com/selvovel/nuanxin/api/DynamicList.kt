package com.selvovel.nuanxin.api

/**
 * One page of /api/dongtai/list.
 */
data class DynamicList(
    val data: List<Dynamic> = emptyList(),
)
