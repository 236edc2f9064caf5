package com.selvovel.nuanxin.api

/**
 * /api/im/getweidunum: unread counts per kind: plain chats, special-offer chats, relationship
 * notices, greetings and customer service.
 */
data class UnreadMsgCountData(
    val chat_simple_weidu: Int = 0,
    val chat_tejia_weidu: Int = 0,
    val im_guanxi_weidu: Int = 0,
    val dazhaohu_weidu: Int = 0,
    val kefumsg_weidu: Int = 0,
)
