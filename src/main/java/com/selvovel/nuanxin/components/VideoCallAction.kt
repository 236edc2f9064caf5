/*
 * Starts a video call through activity.videoCall, passing the conversation's to_user_id.
 */
package com.selvovel.nuanxin.components

class VideoCallAction(private val activity: ChatActivity) : () -> Unit {
    override fun invoke() {
        activity.videoCall.run(activity.conversation.to_user_id)
    }
}
