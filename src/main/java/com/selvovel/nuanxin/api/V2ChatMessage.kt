package com.selvovel.nuanxin.api

/**
 * V2 消息数据模型
 */
data class V2ChatMessage(
    val msg_id: Int,
    val user_id: Int,
    val to_user_id: Int,
    val huihua_bianma: String,
    val type: Int,
    val text: String? = null,
    val image: String? = null,
    val video: String? = null,
    val new_msg_content: String? = null,
    val createtime: Int = 0,
    val createtime_text: String = "",
    val extend: V2ChatMessageExtend? = null
)
