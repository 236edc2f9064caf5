/*
 * Checks a chat text, then builds a ChatContent for the activity's conversation and returns
 * IMEngine.sendMessage's Result unchanged.
 */
package com.selvovel.nuanxin.components

import com.selvovel.nuanxin.IMEngine
import com.selvovel.nuanxin.api.ChatContent
import com.selvovel.nuanxin.api.ChatMessage

fun sendTextMessage(activity: ChatActivity, text: String): Result<ChatMessage> {
    // Whitespace-only input fails first. The 100 limit below counts the untrimmed length.
    return if (text.trim().isEmpty())
        Result.failure(Exception("内容不能为空"))
    else if (text.length > 100)
        Result.failure(Exception("不能超过100个字"))
    else {
        val bianma = activity.conversation.huihua_bianma
        val toUserId = activity.conversation.to_user_id
        val msg = ChatContent(1, toUserId, bianma, text)
        IMEngine.sendMessage(msg, activity.conversation)
    }
}
