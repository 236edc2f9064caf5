package com.selvovel.nuanxin.components

import com.selvovel.nuanxin.api.Conversation
import com.selvovel.nuanxin.api.createConversation

/**
 * Before calling a user from the main screen, the conversation with them is fetched: it tells
 * whether a gift has to be sent first.
 */
fun videoCallRequest(): suspend (Int) -> Result<Conversation> = { userId -> createConversation(userId) }

/**
 * A conversation that needs a gift goes through ChatActivity.forward, which shows the gift dialog;
 * otherwise the video call (type 2) starts.
 */
fun videoCallResult(activity: MainActivity): (Conversation, Int) -> Unit = { conversation, userId ->
    if (conversation.is_gift_required) ChatActivity.forward(activity, conversation)
    else CallerActivity.start(activity, 2, userId)
}
