/*
 * Action that hides the mask card by setting its visibility state to false.
 */
package com.selvovel.nuanxin.components

import androidx.compose.runtime.MutableState

internal class HideMaskCardAction(
    private val showMaskCard: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        showMaskCard.value = false
    }
}
