/*
 * Optional extra fields of a chat message; both default to null when absent.
 */
package com.selvovel.nuanxin.api

data class V2ChatMessageExtend(
    val yuyin: String? = null, // 语音消息地址
    val yuyinshichang: String? = null // 语音消息时长
)
