package com.selvovel.nuanxin.components

import android.content.Context
import androidx.compose.runtime.MutableState
import com.selvovel.nuanxin.api.ChatSettingGiftItem
import com.selvovel.nuanxin.api.LoginInfo

/**
 * 切换「聊天需礼物」开关的回调；开启时需 VIP。
 *
 * @param requireGiftToChat 开关状态。
 * @param chatGiftId 被选中的聊天礼物。
 * @param siliaoGifts 礼物列表。
 * @param loginInfo 登录信息。
 * @param context Android 上下文。
 */
internal class ChatGiftToggleAction(
    private val requireGiftToChat: MutableState<Boolean>,
    private val chatGiftId: MutableState<Int?>,
    private val siliaoGifts: MutableState<List<ChatSettingGiftItem>>,
    private val loginInfo: LoginInfo,
    private val context: Context
) : (Boolean) -> Unit {
    override fun invoke(checked: Boolean) {
        if (checked) {
            // Turning on goes through requireVip; the switch and the gift change only when
            // EnableChatGiftAction runs.
            requireVip(loginInfo, context, EnableChatGiftAction(requireGiftToChat, chatGiftId, siliaoGifts))
        } else {
            // Turning off needs no VIP check and also clears the selected chat gift.
            requireGiftToChat.value = false
            chatGiftId.value = null
        }
    }
}
