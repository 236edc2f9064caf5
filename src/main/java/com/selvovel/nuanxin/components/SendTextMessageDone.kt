/*
 * After a text send completes, this increments the activity's modifications counter by one.
 */
package com.selvovel.nuanxin.components

import com.selvovel.nuanxin.api.ChatMessage

fun sendTextMessageDone(activity: ChatActivity, message: ChatMessage, text: String) {
    activity.modifications.intValue += 1
}
