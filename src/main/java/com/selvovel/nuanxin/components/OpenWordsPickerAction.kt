/*
 * Closes the chat keyboard, then sets the shared common-words picker visibility state to true;
 * this action never sets it back to false.
 */
package com.selvovel.nuanxin.components

import androidx.compose.runtime.MutableState

/**
 * 显示常用语面板
 */
class OpenWordsPickerAction(private val activity: ChatActivity, private val wordsPickerVisibility: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        activity.closeKeyboard()
        wordsPickerVisibility.value = true
    }
}
