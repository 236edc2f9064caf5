package com.selvovel.nuanxin.api

/**
 * One page of a user's dynamics (/api/dongtai/getbyuseridlist, /api/dongtai/myshudonglist).
 */
data class UserDynamicList(
    val total: Int = 0,
    val data: List<Dynamic>? = null
)
