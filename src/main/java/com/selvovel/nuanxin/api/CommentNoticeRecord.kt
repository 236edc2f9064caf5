package com.selvovel.nuanxin.api

/**
 * 评论提醒列表项
 */
data class CommentNoticeRecord(
    val id: Int = 0,
    val notice_id: Int = 0,
    val to_user_id: Int = 0,
    val from_user_id: Int = 0,
    val from_user_info: CommentNoticeUserInfo? = null,
    val scene: String? = null,
    val target_id: Int = 0,
    val comment_id: Int = 0,
    val comment_content: String? = null,
    val target_content: String? = null,
    val target_images: String? = null,
    val target_images_arr: List<String>? = emptyList(),
    val target_video_cover: String? = null,
    val is_read: Int = 0,
    val status: Int = 0,
    val createtime: Int = 0,
    val updatetime: Int = 0
)
