package com.selvovel.nuanxin.components

import com.selvovel.nuanxin.api.ChatMessage
import com.selvovel.nuanxin.orm.ORM

/**
 * 从本地 [ORM] 读取当前会话的消息列表
 */
internal suspend fun ChatActivity.refreshMessagesResult(): Result<List<ChatMessage>> =
    ORM.singleton(this).listMessages(conversation.huihua_bianma)
