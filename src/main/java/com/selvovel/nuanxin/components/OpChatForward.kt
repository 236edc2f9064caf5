/*
 * Opens the chat screen for the given conversation through ChatActivity.forward; the Int argument
 * is not used.
 */
package com.selvovel.nuanxin.components

import com.selvovel.nuanxin.api.Conversation

internal class OpChatForward(private val activity: MainActivity) : Function2<Conversation, Int, Unit> {
    override fun invoke(p1: Conversation, p2: Int) {
        ChatActivity.forward(activity,p1)
    }
}
