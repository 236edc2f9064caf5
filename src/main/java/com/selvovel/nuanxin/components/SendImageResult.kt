/*
 * Uploads the picture at the uri, then sends it to the current conversation through
 * IMEngine.sendMessage as a type-2 ChatContent whose image is the upload result.
 */
package com.selvovel.nuanxin.components

import android.net.Uri

import com.selvovel.nuanxin.IMEngine
import com.selvovel.nuanxin.api.ChatContent
import com.selvovel.nuanxin.api.ChatMessage
import com.selvovel.nuanxin.base.Upload

/**
 * 发送图片：先上传图片，成功后以返回的地址通过 [IMEngine] 发送图片消息；上传失败则返回该失败
 */
internal suspend fun ChatActivity.sendImageResult(uri: Uri): Result<ChatMessage> {
    val uploadResult = Upload.uploadImage(this, uri)
    return if (uploadResult.isSuccess) {
        IMEngine.sendMessage(
            ChatContent(
                type = 2,
                to_user_id = conversation.to_user_id,
                huihua_bianma = conversation.huihua_bianma,
                image = uploadResult.getOrNull()!!
            ),
            conversation
        )
    } else {
        // An upload failure is returned with the same exception, so no message is sent and the
        // caller sees the upload error.
        Result.failure(uploadResult.exceptionOrNull()!!)
    }
}
