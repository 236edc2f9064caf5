/*
 * Wraps the ChatMessage list that Gson reads from the data key.
 */
package com.selvovel.nuanxin.api

data class OfflineMessageResp(
    val data: List<ChatMessage>
)
