package com.selvovel.nuanxin.api

/**
 * /api/im/shangxiantixinglist: one page of the users whose coming online was reported to me.
 */
data class ReminderOfOnlineResp(
    val data: List<SocialUser> = emptyList(),
)
