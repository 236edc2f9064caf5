/*
 * Turns on the chat-gift switch and selects the first listed gift, reading the list when invoked
 * rather than when constructed.
 */
package com.selvovel.nuanxin.components

import androidx.compose.runtime.MutableState
import com.selvovel.nuanxin.api.ChatSettingGiftItem

/**
 * 开启“聊天需礼物”回调：同时选中列表首个礼物。
 *
 * @param requireGiftToChat 「聊天需礼物」开关状态。
 * @param chatGiftId 被选中的聊天礼物 ID。
 * @param siliaoGifts 可选的聊天礼物列表。
 */
internal class EnableChatGiftAction(
    private val requireGiftToChat: MutableState<Boolean>,
    private val chatGiftId: MutableState<Int?>,
    private val siliaoGifts: MutableState<List<ChatSettingGiftItem>>
) : () -> Unit {
    override fun invoke() {
        requireGiftToChat.value = true
        // With an empty list the selected ID becomes null while the switch stays on.
        chatGiftId.value = siliaoGifts.value.firstOrNull()?.id
    }
}
