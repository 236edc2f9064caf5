package com.selvovel.nuanxin.components

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState
import com.selvovel.nuanxin.api.ChatSettingsData

/**
 * 释放时持久化设置的 [DisposableEffectResult]；保存当前表单状态。
 *
 * @param settings 原始设置。
 * @param requireGiftToChat 「聊天需礼物」开关。
 * @param chatGiftId 聊天礼物。
 * @param requireGiftToConnect 「联系需礼物」开关。
 * @param connectGiftId 联系礼物。
 * @param hidden 隐藏状态。
 */
internal class PersistOnDispose(
    private val settings: ChatSettingsData,
    private val requireGiftToChat: MutableState<Boolean>,
    private val chatGiftId: MutableState<Int?>,
    private val requireGiftToConnect: MutableState<Boolean>,
    private val connectGiftId: MutableState<Int?>,
    private val hidden: MutableState<Boolean>
) : DisposableEffectResult {
    override fun dispose() {
        // Runs when the DisposableEffect is disposed, by leaving composition or by a key change,
        // so the states' latest values are the ones saved.
        persist(settings, requireGiftToChat, chatGiftId, requireGiftToConnect, connectGiftId, hidden)
    }
}
