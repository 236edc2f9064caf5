/*
 * Renders one call-control grid cell whose role is fixed at construction. If a mini chat
 * conversation exists, a tap flips the shared inputMode flag. If there is none, a tap runs the
 * beauty settings callback.
 */
package com.selvovel.nuanxin.components

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import com.selvovel.nuanxin.TouchableOpacity
import com.selvovel.nuanxin.api.Conversation

/**
 * 美颜/文字聊天
 */
class AvCallBeautyItem(
    private val miniChatConversation: Conversation?,
    private val inputMode: MutableState<Boolean>,
    private val onModifyBeautySettings: (() -> Unit)?
) : (@Composable (LazyGridItemScope) -> Unit) {
    @Composable
    override fun invoke(scope: LazyGridItemScope) {
        // miniChatConversation is a constructor value, so this branch never changes for a given
        // instance.
        if (miniChatConversation != null) {
            TouchableOpacity(
                contentAlignment = Alignment.Center,
                onClick = {
                    inputMode.value = !inputMode.value
                },
                content = `ComposableSingletons$AVCallKt`.`lambda-23`
            )
        } else {
            TouchableOpacity(
                contentAlignment = Alignment.Center,
                onClick = {
                    onModifyBeautySettings?.let { it() }
                },
                content = `ComposableSingletons$AVCallKt`.`lambda-25`
            )
        }
    }
}
