package com.selvovel.nuanxin.api

/**
 * One page of a related-users list (liked, liking me, visitors, focused, black list ...).
 */
data class RelatedUserRespData(
    val total: Int = 0,
    val data: List<SocialUser>? = null
)
