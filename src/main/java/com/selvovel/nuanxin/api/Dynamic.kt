/*
 * Immutable data class for one post. Every field has a default, so it can be built with no
 * arguments. Flags are Int rather than Boolean, and comments nest through pinglun_list.
 */
package com.selvovel.nuanxin.api

data class Dynamic(
    val id: Int = 0,
    val user_info: SocialUser? = null,
    val user_id: Int = 0,
    val huati_id: Int = 0,
    val content: String = "",
    val shipin_fengmian_image: String? = null,
    val dianzan_num: Int = 0,
    val pinglun_num: Int = 0,
    val liulan_num: Int = 0,
    val fenxiang_num: Int = 0,
    val images_arr: List<String>? = emptyList(),
    val pinglun_list: DynamicCommentData? = null,
    val createtime_text: String = "",
    val is_dianzan: Int = 0,
    val is_guanzhu: Int = 0,
    val is_yunxu: Int = 0,
    val is_shudong_unlock: Int = 0,
    val status: Int = 0
) {
    /**
     * Any value other than exactly 1 counts as locked, including the default 0. It is computed on
     * each read, not stored.
     */
    val is_locked: Boolean
        get() = is_shudong_unlock != 1
}
