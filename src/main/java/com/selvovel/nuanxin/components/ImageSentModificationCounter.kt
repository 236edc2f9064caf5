/*
 * Callback run after an image message is sent that adds one to the activity's modification
 * counter.
 */
package com.selvovel.nuanxin.components

import android.net.Uri

import com.selvovel.nuanxin.api.ChatMessage

/**
 * 图片发送成功后递增修改计数
 */
internal class ImageSentModificationCounter(
    private val chatActivity: ChatActivity,
) : (ChatMessage, Uri) -> Unit {
    override fun invoke(message: ChatMessage, uri: Uri) {
        chatActivity.modifications.intValue += 1
    }
}
