/*
 * Hides the comments panel by setting the shared showCommentsPanel flag to false.
 */
package com.selvovel.nuanxin.components

import androidx.compose.runtime.MutableState

private class HideCommentsPanel(
    private val showCommentsPanel: MutableState<Boolean>
) : () -> Unit {

    override fun invoke() {
        showCommentsPanel.value = false
    }
}
