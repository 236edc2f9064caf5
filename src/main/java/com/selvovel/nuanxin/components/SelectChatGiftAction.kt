package com.selvovel.nuanxin.components

import androidx.compose.runtime.MutableState
import com.selvovel.nuanxin.api.ChatSettingGiftItem

/**
 * 点选一个聊天礼物并联动开关的回调。
 *
 * @param chatGiftId 被选中的聊天礼物 ID。
 * @param gift 被点选的礼物。
 * @param requireGiftToChat 「聊天需礼物」开关状态。
 */
internal class SelectChatGiftAction(
    private val chatGiftId: MutableState<Int?>,
    private val gift: ChatSettingGiftItem,
    private val requireGiftToChat: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        // Picking a gift also turns the switch on, so no separate toggle is needed.
        chatGiftId.value = gift.id
        requireGiftToChat.value = true
    }
}
