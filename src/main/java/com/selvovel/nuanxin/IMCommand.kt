package com.selvovel.nuanxin

/**
 * IM 命令协议
 */
data class IMCommand(
    val msg_id: Int = 0,                    // 消息ID
    val huihua_bianma: String? = null,      // 联系人会话编码 conversation_code
    val type: String,                       // 消息类型（必填）
    val text: String? = null,               // 文本信息
    val image: String? = null,              // 图片
    val video: String? = null,              // 视频
    val user_id: Int? = null,               // 发送者
    val to_user_id: Int? = null,            // 接收者
    val yuyin: String? = null,              // 语音地址
    val yuyinshichang: String? = null,      // 语音时长
    val gift_id: String? = null,            // 礼物id
    val gift_name: String? = null,          // 礼物名称
    val gift_num: String? = null,           // 礼物数量
    val gift_icon_image: String? = null,    // 礼物图标
    val gift_donghua_image: String? = null, // 礼物动画图标
    val weidu_num: Int = 0,                 // 未读消息数量
    val tonghua_id: Int? = null,            // 通话ID
    val new_msg_content: String? = null,
    val extend: Any? = null,
    val scene: String? = null,
    val comment_id: Int? = null,
    val comment_content: String? = null,
    val from_user_id: Int? = null,
    val from_user_info: CommentNoticeUser? = null,
    val createtime: Int? = null,
    val createtime_text: String? = null
)
