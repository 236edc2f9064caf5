/*
 * Closing the emotion picker without choosing only hides it, leaving the form unchanged.
 */
package com.selvovel.nuanxin.components

import androidx.compose.runtime.MutableState

class EmotionPickerDismissAction(
    private val emotionPickerVisibility: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        emotionPickerVisibility.value = false
    }
}
