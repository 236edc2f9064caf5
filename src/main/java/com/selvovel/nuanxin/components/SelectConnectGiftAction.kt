package com.selvovel.nuanxin.components

import androidx.compose.runtime.MutableState
import com.selvovel.nuanxin.api.ChatSettingGiftItem

/**
 * 点选一个联系礼物并联动开关的回调。
 *
 * @param connectGiftId 被选中的联系礼物 ID。
 * @param gift 被点选的礼物。
 * @param requireGiftToConnect 「联系需礼物」开关状态。
 */
internal class SelectConnectGiftAction(
    private val connectGiftId: MutableState<Int?>,
    private val gift: ChatSettingGiftItem,
    private val requireGiftToConnect: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        // Choosing a gift also turns the requirement on, so the selection and the switch stay in
        // step.
        connectGiftId.value = gift.id
        requireGiftToConnect.value = true
    }
}
