/*
 * Suspending operation that creates a conversation for the given Int and passes
 * createConversation's Result through unchanged.
 */
package com.selvovel.nuanxin.components

import com.selvovel.nuanxin.api.Conversation
import com.selvovel.nuanxin.api.createConversation

internal class OpChatCreateConversation : suspend (Int) -> Result<Conversation> {
    override suspend fun invoke(p1: Int): Result<Conversation> {
        return createConversation(p1)
    }
}
