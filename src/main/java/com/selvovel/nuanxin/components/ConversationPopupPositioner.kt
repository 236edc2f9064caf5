/*
 * Opens a conversation popup at a pointer position by writing into two MutableState holders
 * supplied by the caller, so composables that read them recompose.
 */
package com.selvovel.nuanxin.components

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.unit.DpOffset

private class ConversationPopupPositioner(
    private val popupOffset: MutableState<DpOffset>,
    private val pointerScope: PointerInputScope,
    private val popupVisibility: MutableState<Boolean>
) {
    // Places the popup at the pressed position (converted to dp) and shows it.
    operator fun invoke(offset: Offset) {
        // Converts pixels with the pointer scope's density; for example, 300px at density 2
        // becomes 150dp.
        popupOffset.value = DpOffset(
            pointerScope.toDp(offset.x),
            pointerScope.toDp(offset.y)
        )
        popupVisibility.value = true
    }
}
