package com.selvovel.nuanxin.api

/**
 * The users closest to a user, by what they paid to them (/api/user/getuserpaylist).
 */
data class UserIntimacyRank(
    val data: List<SocialUser>? = null
)
