/*
 * After a voice send completes, this increments the activity's modifications counter by one.
 */
package com.selvovel.nuanxin.components

import com.selvovel.nuanxin.Audio
import com.selvovel.nuanxin.api.ChatMessage

fun sendVoiceDone(activity: ChatActivity, message: ChatMessage, audio: Audio) {
    activity.modifications.intValue += 1
}
