package com.selvovel.nuanxin.api

/**
 * /api/im/yijiandazhaohu: the greeting text and the users it can be sent to.
 */
data class HelloResp(
    val dazhaohu_content: String? = null,
    val dazhaohu_user_list: List<SocialUser>? = null,
)
