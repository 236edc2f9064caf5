package com.selvovel.nuanxin.components

import com.selvovel.nuanxin.IMEngine
import com.selvovel.nuanxin.api.ChatMessage
import com.selvovel.nuanxin.api.Gift

/**
 * 通过 [IMEngine] 向当前会话对象发送礼物（礼物与数量）
 */
internal suspend fun ChatActivity.sendGiftResult(giftAndCount: Pair<Gift, Int>): Result<ChatMessage> = IMEngine.sendGift(giftAndCount.first.id, conversation.to_user_id, giftAndCount.second)
