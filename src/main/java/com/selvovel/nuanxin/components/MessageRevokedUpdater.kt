package com.selvovel.nuanxin.components

import com.selvovel.nuanxin.api.ChatMessage

/**
 * 更新消息列表中被撤回的消息为提示文本
 */
internal class MessageRevokedUpdater(
    private val chatActivity: ChatActivity,
) : (Boolean, ChatMessage) -> Unit {
    override fun invoke(success: Boolean, message: ChatMessage) {
        // Swaps in a type-8 copy whose nested content carries the revoke text; only when
        // success is true.
        if (!success) return
        chatActivity.messages.value = chatActivity.messages.value.update(message, message.copy(
            type = 8,
            content = message.content.copy(
                type = 8,
                text = "你撤回了一条消息"
            )
        ))
    }
}
