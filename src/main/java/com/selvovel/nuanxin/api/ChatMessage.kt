/*
 * Holds one chat message; all fields except id, type and content fall back to defaults when
 * omitted.
 */
package com.selvovel.nuanxin.api

data class ChatMessage(
    val id: Int,
    val type: Int,
    val user_id: Int = 0,
    val to_user_id: Int = 0,
    val group_id: Int = 0,
    val status: Int = 0,
    val createtime: Int = 0,
    val createtime_text: String = "",
    val new_msg_content: String? = null,
    val content: ChatContent
)
