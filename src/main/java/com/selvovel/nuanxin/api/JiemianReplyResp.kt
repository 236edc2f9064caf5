/*
 * Holds a required Int status and a SocialUser list that defaults to null when absent.
 */
package com.selvovel.nuanxin.api

data class JiemianReplyResp(
    val status: Int,
    val user_list: List<SocialUser>? = null,
)
