/*
 * Data class for one comment; replies nest through huifu_list, and only the last two fields have
 * defaults.
 */
package com.selvovel.nuanxin.api

data class DynamicComment(
    val id: Int,
    val dongtai_id: Int,
    val user_id: Int,
    val is_benren: Int,
    val content: String,
    val dongtaipinglun_fid: Int,
    val dianzan_num: Int,
    val is_dianzan: Int,
    val createtime: Int,
    val user_info: SocialUser,
    val is_shudong_unlock: Int = 0,
    val huifu_list: DynamicCommentData? = null
) {
    /**
     * Locked unless is_shudong_unlock is exactly 1, so the default 0 reads as locked.
     */
    val is_locked: Boolean
        get() = is_shudong_unlock != 1
}
