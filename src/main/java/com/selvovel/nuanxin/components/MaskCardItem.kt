/*
 * Supplies a lazy-list item that renders a MaskCard, using the remaining count and remove callback
 * fixed at construction.
 */
package com.selvovel.nuanxin.components

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

internal class MaskCardItem(
    private val remaining: Int,
    private val onRequestRemoveMask: () -> Unit,
    private val showMaskCard: MutableState<Boolean>,
) {
    val content: @Composable LazyItemScope.() -> Unit = {
        MaskCard(
            remaining = remaining,
            onRequestRemoveMask = onRequestRemoveMask,
            onClose = remember { HideMaskCardAction(showMaskCard) },
        )
    }
}
