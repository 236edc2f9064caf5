/*
 * Handles a back press by closing one layer at a time: the more-actions panel first, then the
 * emoji panel, and only when both are hidden does it forward to onBackPressed.
 */
package com.selvovel.nuanxin.components

import androidx.activity.OnBackPressedCallback
import androidx.compose.runtime.MutableState

internal class BackPressedCallbackAction(
    private val moreActionsVisible: MutableState<Boolean>,
    private val emojiPanelVisibility: MutableState<Boolean>,
    private val onBackPressed: () -> Unit
) : (OnBackPressedCallback) -> Unit {
    override fun invoke(backPressedCallback: OnBackPressedCallback) {
        if (moreActionsVisible.value) {
            moreActionsVisible.value = false
        } else if (emojiPanelVisibility.value) {
            emojiPanelVisibility.value = false
        } else {
            onBackPressed()
        }
    }
}
