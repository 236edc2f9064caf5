package com.selvovel.nuanxin.components

import com.selvovel.nuanxin.BuildConfig
import com.selvovel.nuanxin.api.Conversation
import com.selvovel.nuanxin.api.readConversation
import com.selvovel.nuanxin.orm.ORM

/**
 * 标记会话已读：本地消息模式下走 [ORM]，否则走接口
 */
internal suspend fun ChatActivity.readConversationResult(conversation: Conversation): Result<Boolean> = if (BuildConfig.FEATURE_LOCAL_MSG) {
    // 本地会话模式：标记会话已读
    ORM.singleton(this).readConversation(conversation.huihua_bianma)
} else {
    // 传统接口：标记会话已读
    readConversation(conversation.to_user_id)
}
