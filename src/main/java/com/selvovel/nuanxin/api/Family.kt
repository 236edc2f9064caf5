/*
 * Data class for one group record; only icon_image has a default, and it may be null.
 */
package com.selvovel.nuanxin.api

data class Family(
    val gonghui_id: Int,
    val name: String,
    val icon_image: String? = null,
    val huizhang_user_id: Int,
    val huizhang_user_name: String,
    val is_jiaru: Int,
    val zhubo_num: Int
)
