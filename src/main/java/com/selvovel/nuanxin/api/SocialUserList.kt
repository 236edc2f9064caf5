package com.selvovel.nuanxin.api

/**
 * One page of /api/index/indexuserlist.
 */
data class SocialUserList(
    val data: List<SocialUser>? = null
)
