/*
 * Starts a voice call through activity.voiceCall, passing the conversation's to_user_id.
 */
package com.selvovel.nuanxin.components

class VoiceCallAction(private val activity: ChatActivity) : () -> Unit {
    override fun invoke() {
        activity.voiceCall.run(activity.conversation.to_user_id)
    }
}
