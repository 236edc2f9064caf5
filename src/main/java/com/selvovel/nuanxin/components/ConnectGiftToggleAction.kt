/*
 * Handles the connect-gift switch: turning it on goes through requireVip with an
 * EnableConnectGiftAction, while turning it off clears the switch and the selected gift directly.
 */
package com.selvovel.nuanxin.components

import android.content.Context
import androidx.compose.runtime.MutableState
import com.selvovel.nuanxin.api.ChatSettingGiftItem
import com.selvovel.nuanxin.api.LoginInfo

/**
 * 切换「联系需礼物」开关的回调；开启时需 VIP。
 *
 * @param requireGiftToConnect 开关状态。
 * @param connectGiftId 被选中的联系礼物。
 * @param haoyouGifts 礼物列表。
 * @param loginInfo 登录信息。
 * @param context Android 上下文。
 */
internal class ConnectGiftToggleAction(
    private val requireGiftToConnect: MutableState<Boolean>,
    private val connectGiftId: MutableState<Int?>,
    private val haoyouGifts: MutableState<List<ChatSettingGiftItem>>,
    private val loginInfo: LoginInfo,
    private val context: Context
) : (Boolean) -> Unit {
    override fun invoke(checked: Boolean) {
        if (checked) {
            // The switch is not set here; EnableConnectGiftAction sets it and picks a default gift
            // when it is invoked.
            requireVip(loginInfo, context, EnableConnectGiftAction(requireGiftToConnect, connectGiftId, haoyouGifts))
        } else {
            requireGiftToConnect.value = false
            // Clearing the ID leaves no gift selected while the switch is off.
            connectGiftId.value = null
        }
    }
}
