package com.selvovel.nuanxin.api

/**
 * One page of /api/gift/allgift, newest first: the data is a plain JSON array of records.
 */
class TVNewsRecordResp : ArrayList<TVNewsRecord>()

/**
 * One TV-news record: title and content of the broadcast and the sender's avatar.
 */
data class TVNewsRecord(
    val title: String = "",
    val content: String = "",
    val avatar: String = "",
)
