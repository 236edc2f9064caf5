/*
 * Callback that posts a conversation-changed event keyed by the conversation's huihua_bianma.
 */
package com.selvovel.nuanxin.components

import com.selvovel.nuanxin.ConversationChangedEvent
import com.selvovel.nuanxin.api.Conversation

/** 会话标记已读后通知会话列表变更 */
internal object ConversationChangedPoster : (Boolean, Conversation) -> Unit {
    /**
     * The success flag is ignored, so the event fires either way.
     */
    override fun invoke(success: Boolean, conversation: Conversation) {
        ConversationChangedEvent.post(conversation.huihua_bianma)
    }
}
