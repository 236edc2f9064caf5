package com.selvovel.nuanxin.api

/**
 * 常用语音 (/api/im/changyongyuyinlist): the voice url, its length in seconds and its caption,
 * the same keys that addCommonVoice sends.
 */
data class CommonVoice(
    val id: Int = 0,
    val yuyin: String = "",
    val yuyinshichang: Int = 0,
    val content: String = "",
)
