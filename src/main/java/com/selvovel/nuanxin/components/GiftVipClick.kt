/*
 * Builds a click handler that gifts the selected VIP config to the conversation's other user and
 * passes the outcome to showGiftResult.
 */
package com.selvovel.nuanxin.components

import androidx.compose.runtime.MutableState
import com.selvovel.nuanxin.api.vipZengSong
import com.selvovel.nuanxin.base.Coroutines

internal fun ChatActivity.giftVipClick(
    selectedVipConfigId: MutableState<Int?>,
    showVipGiftSheet: MutableState<Boolean>
): () -> Unit =
    {
        val selectedVipConfigIdVo = selectedVipConfigId.value
        if (selectedVipConfigIdVo != null) {
            Coroutines.io {
                val result = vipZengSong(
                    conversation.to_user_id, selectedVipConfigIdVo
                )
                Coroutines.ui {
                    showGiftResult(result, showVipGiftSheet)
                }
            }
        }
    }
