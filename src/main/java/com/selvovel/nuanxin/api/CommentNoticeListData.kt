package com.selvovel.nuanxin.api

/**
 * 评论提醒列表 - data
 * @param unread_num  未读数
 * @param list  分页
 */
data class CommentNoticeListData(
    val unread_num: Int = 0,
    val list: CommentNoticePage? = null,
)
