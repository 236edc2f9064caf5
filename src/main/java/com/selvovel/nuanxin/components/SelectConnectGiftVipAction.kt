package com.selvovel.nuanxin.components

import android.content.Context
import androidx.compose.runtime.MutableState
import com.selvovel.nuanxin.api.ChatSettingGiftItem
import com.selvovel.nuanxin.api.LoginInfo

/**
 * 点击联系礼物项的回调；必须 VIP 才能选中。
 *
 * @param connectGiftId 被选中的联系礼物。
 * @param gift 被点选的礼物。
 * @param requireGiftToConnect 开关状态。
 * @param loginInfo 登录信息。
 * @param context Android 上下文。
 */
internal class SelectConnectGiftVipAction(
    private val connectGiftId: MutableState<Int?>,
    private val gift: ChatSettingGiftItem,
    private val requireGiftToConnect: MutableState<Boolean>,
    private val loginInfo: LoginInfo,
    private val context: Context
) : () -> Unit {
    override fun invoke() {
        // Nothing is set here directly; the gift ID and the switch change only through the
        // SelectConnectGiftAction passed to requireVip.
        requireVip(loginInfo, context, SelectConnectGiftAction(connectGiftId, gift, requireGiftToConnect))
    }
}
