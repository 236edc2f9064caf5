package com.selvovel.nuanxin.api

/**
 * /api/im/iminfoofuser (or iminfoofusershipin): one page of a conversation's messages as the server
 * keeps them, newest first.
 */
data class ConversationDetail(
    val data: List<V2ChatMessage> = emptyList(),
)
