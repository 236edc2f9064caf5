/*
 * Holds one page of comment notice records with paging counters.
 */
package com.selvovel.nuanxin.api

/**
 * Every field has a default, so any may be omitted.
 */
data class CommentNoticePage(
    val total: Int = 0,
    val per_page: Int = 0,
    val current_page: Int = 0,
    val last_page: Int = 0,
    val data: List<CommentNoticeRecord>? = emptyList()
)
