/*
 * Wraps the activity's onMessageTapped as a plain function value that takes each tapped message.
 */
package com.selvovel.nuanxin.components

import com.selvovel.nuanxin.api.ChatMessage

class MessageTapHandler(private val activity: ChatActivity) : (ChatMessage) -> Unit {
    override fun invoke(message: ChatMessage) {
        activity.onMessageTapped(message)
    }
}
