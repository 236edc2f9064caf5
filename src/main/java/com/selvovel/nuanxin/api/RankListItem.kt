/*
 * One ranked user with fields named as their JSON keys; distance and suozaidi_city default to
 * null.
 */
package com.selvovel.nuanxin.api

data class RankListItem(
    val rank: Int,
    val user_id: Int,
    val nickname: String?,
    val avatar: String?,
    val shangbang_time_text: String?,
    val distance: String? = null,
    val suozaidi_city: String? = null
)
