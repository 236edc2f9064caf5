/*
 * Uploads the recorded audio file, then sends a ChatContent with the returned URL and the duration
 * as a string, returning IMEngine's Result.
 */
package com.selvovel.nuanxin.components

import com.selvovel.nuanxin.Audio
import com.selvovel.nuanxin.IMEngine
import com.selvovel.nuanxin.api.ChatContent
import com.selvovel.nuanxin.api.ChatMessage
import com.selvovel.nuanxin.base.Upload

fun sendVoice(activity: ChatActivity, audio: Audio): Result<ChatMessage> {
    val url = Upload.uploadVoice(activity, audio.path, audio.suffix)
    return if (url.isSuccess) {
        val msg = ChatContent(
            11,
            activity.conversation.to_user_id,
            activity.conversation.huihua_bianma,
            null,
            null,
            null,
            url.getOrThrow(),
            audio.duration.toString()
        )
        IMEngine.sendMessage(msg, activity.conversation)
    } else {
        // An upload failure is passed on with its own exception, and no message is sent.
        Result.failure(url.exceptionOrNull()!!)
    }
}
