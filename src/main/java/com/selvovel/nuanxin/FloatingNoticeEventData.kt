/*
 * Notice payload whose ts defaults to current millis floored to the minute.
 */
package com.selvovel.nuanxin

data class FloatingNoticeEventData(
    val user_id: Int,
    val image: String,
    val content: String,
    val ts: String =(System.currentTimeMillis() / 60000 * 60000).toString()
)
