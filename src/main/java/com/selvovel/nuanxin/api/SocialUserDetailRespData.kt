package com.selvovel.nuanxin.api

/**
 * The answer of /api/user/getuserinfobyuserid: the user under data.
 */
data class SocialUserDetailRespData(
    val data: SocialUser? = null
)
