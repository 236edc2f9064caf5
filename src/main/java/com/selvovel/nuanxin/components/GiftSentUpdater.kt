package com.selvovel.nuanxin.components

import com.selvovel.nuanxin.api.ChatMessage
import com.selvovel.nuanxin.api.Gift
import com.selvovel.nuanxin.api.LoginInfo
import com.selvovel.nuanxin.base.Coroutines
import com.selvovel.nuanxin.memo

/**
 * 礼物发送成功后：播放礼物动画、扣减余额与积分并缓存登录信息、递增修改计数
 */
internal class GiftSentUpdater(
    private val chatActivity: ChatActivity,
) : (ChatMessage, Pair<Gift, Int>) -> Unit {
    /**
     * Balance and score both drop by the gift's money times the count, and the new login info is cached through
     * memo.
     */
    override fun invoke(message: ChatMessage, giftAndCount: Pair<Gift, Int>) {
        // 有动画图时异步加载礼物动画
        giftAndCount.first.donghua_image?.takeIf { it.isNotEmpty() }?.let { giftImage ->
            Coroutines.io(GiftAnimationLoader(chatActivity, giftImage))
        }
        // 扣减余额
        chatActivity.balance.floatValue -= giftAndCount.first.money * giftAndCount.second
        // 扣减积分（积分为空时按 0 计）
        chatActivity.loginInfo.value = chatActivity.loginInfo.value.copy(score = (chatActivity.loginInfo.value.score ?: 0f) - giftAndCount.first.money * giftAndCount.second)
        // 缓存最新登录信息
        memo(chatActivity, LoginInfo::class.java, chatActivity.loginInfo.value)
        // Counts one change per sent gift.
        chatActivity.modifications.intValue += 1
    }
}
