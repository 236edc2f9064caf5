/*
 * Wraps one page of score entries with paging counters; per_page arrives as text.
 */
package com.selvovel.nuanxin.api

data class UserScoreResp(
    val total: Int,
    val per_page: String,
    val current_page: Int,
    val last_page: Int,
    val data: List<UserScoreItem>
)
