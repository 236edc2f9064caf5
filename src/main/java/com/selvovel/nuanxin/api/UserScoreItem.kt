/*
 * Immutable record of one score entry; only yue_text may be null or left out.
 */
package com.selvovel.nuanxin.api

data class UserScoreItem(
    val id: Int,
    val score: Int,
    val memo: String,
    val createtime_text: String,
    val yue_text: String? = null,
    val before: Int,
    val after: Int,
    val type: Int
)
