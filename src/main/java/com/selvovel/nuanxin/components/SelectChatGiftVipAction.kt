package com.selvovel.nuanxin.components

import android.content.Context
import androidx.compose.runtime.MutableState
import com.selvovel.nuanxin.api.ChatSettingGiftItem
import com.selvovel.nuanxin.api.LoginInfo

/**
 * 点击聊天礼物项的回调；必须 VIP 才能选中、联动打开开关。
 *
 * @param chatGiftId 被选中的聊天礼物。
 * @param gift 被点选的礼物。
 * @param requireGiftToChat 开关状态。
 * @param loginInfo 登录信息。
 * @param context Android 上下文。
 */
internal class SelectChatGiftVipAction(
    private val chatGiftId: MutableState<Int?>,
    private val gift: ChatSettingGiftItem,
    private val requireGiftToChat: MutableState<Boolean>,
    private val loginInfo: LoginInfo,
    private val context: Context
) : () -> Unit {
    override fun invoke() {
        // Nothing is set here directly; the gift ID and the switch change only through the
        // SelectChatGiftAction passed to requireVip.
        requireVip(loginInfo, context, SelectChatGiftAction(chatGiftId, gift, requireGiftToChat))
    }
}
