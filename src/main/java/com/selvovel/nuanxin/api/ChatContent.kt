/*
 * Holds one chat message as an immutable value: only type and to_user_id must be given, and every
 * other field has a default, so callers set just the fields that suit the message kind.
 */
package com.selvovel.nuanxin.api

/**
 * Equality and copy() span every field; huihua_bianma defaults to an empty string and
 * maoxianyouxi_time to 0, not null.
 */
data class ChatContent(
    val type: Int,
    val to_user_id: Int,
    val huihua_bianma: String = "",
    val text: String? = null,
    val image: String? = null,
    val video: String? = null,
    val yuyin: String? = null,
    val yuyinshichang: String? = null,

    // 礼物消息字段
    val gift_id: String? = null,
    val gift_name: String? = null,
    val gift_num: String? = null,
    val gift_icon_image: String? = null,
    val gift_donghua_image: String? = null,

    // 冒险游戏消息字段
    val maoxianyouxi_id: Int? = null,
    val maoxianyouxi_log_id: Int? = null,
    val maoxianyouxi_content: String? = null,
    val maoxianyouxi_title: String? = null,
    val maoxianyouxi_score: Int? = null,
    val maoxianyouxi_type: Int? = null,
    val maoxianyouxi_image: String? = null,

    val maoxianyouxi_yuyin: String? = null,
    val maoxianyouxi_yuyin_shichang: String? = null,
    val maoxianyouxi_time: Int = 0,

    val new_msg_content: String? = null
)
