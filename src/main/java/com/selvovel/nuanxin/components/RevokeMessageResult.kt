package com.selvovel.nuanxin.components

import com.selvovel.nuanxin.BuildConfig
import com.selvovel.nuanxin.api.ChatMessage
import com.selvovel.nuanxin.api.revokeMsg
import com.selvovel.nuanxin.orm.ORM

/**
 * 撤回消息：等级不足时直接返回失败；撤回成功且为本地消息模式时，把撤回提示写入本地库
 */
internal suspend fun ChatActivity.revokeMessageResult(message: ChatMessage): Result<Boolean> {
    // VIP等级判断：撤回消息需要等级>=2
    if (loginInfo.value.level < 2) {
        // 等级不足，直接拒绝
        return Result.failure(Exception("该功能需要超级VIP才可以使用"))
    }
    // 调用撤回接口
    return revokeMsg(message.id).also { result ->
        if (BuildConfig.FEATURE_LOCAL_MSG && result.isSuccess) {
            // 本地消息模式：写入撤回提示
            ORM.singleton(this)
                .insertMessage(
                    conversation.huihua_bianma,
                    conversation.huihua_type,
                    0,
                    message.copy(
                        type = 8,
                        new_msg_content = "你撤回了一条消息",
                        content = message.content.copy(
                            type = 8,
                            text = "你撤回了一条消息"
                        )
                    )
                )
        }
    }
}
