package com.selvovel.nuanxin.components

import com.selvovel.nuanxin.api.Conversation
import com.selvovel.nuanxin.api.createConversation

/** The quick (voice) call from the main screen; checked the same way as a video call. */
fun fastCallRequest(): suspend (Int) -> Result<Conversation> = { userId -> createConversation(userId) }

/** A conversation that needs a gift shows the gift dialog; otherwise the voice call (type 1) starts. */
fun fastCallResult(activity: MainActivity): (Conversation, Int) -> Unit = { conversation, userId ->
    if (conversation.is_gift_required) ChatActivity.forward(activity, conversation)
    else CallerActivity.start(activity, 1, userId)
}
