/*
 * Enables the connect-gift switch and defaults the selection to the first gift in the current
 * list.
 */
package com.selvovel.nuanxin.components

import androidx.compose.runtime.MutableState
import com.selvovel.nuanxin.api.ChatSettingGiftItem

/**
 * 开启“联系需礼物”回调：同时选中列表首个礼物。
 *
 * @param requireGiftToConnect 「联系需礼物」开关状态。
 * @param connectGiftId 被选中的联系礼物 ID。
 * @param haoyouGifts 可选的联系礼物列表。
 */
internal class EnableConnectGiftAction(
    private val requireGiftToConnect: MutableState<Boolean>,
    private val connectGiftId: MutableState<Int?>,
    private val haoyouGifts: MutableState<List<ChatSettingGiftItem>>
) : () -> Unit {
    override fun invoke() {
        requireGiftToConnect.value = true
        // If haoyouGifts is empty, connectGiftId is set to null even though the switch is now
        // true.
        connectGiftId.value = haoyouGifts.value.firstOrNull()?.id
    }
}
