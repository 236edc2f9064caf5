package com.selvovel.nuanxin.api

/**
 * 常用语 (/api/im/changyongyulist): content is sent as a plain text message.
 */
data class CommonWord(
    val id: Int = 0,
    val content: String = "",
)
