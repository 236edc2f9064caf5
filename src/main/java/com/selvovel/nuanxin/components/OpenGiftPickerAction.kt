/*
 * Closes the chat keyboard, then sets the shared gift picker visibility state to true; this action
 * never sets it back to false.
 */
package com.selvovel.nuanxin.components

import androidx.compose.runtime.MutableState

/**
 * 显示礼物面板
 */
class OpenGiftPickerAction(private val activity: ChatActivity, private val giftPickerVisibility: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        activity.closeKeyboard()
        giftPickerVisibility.value = true
    }
}
