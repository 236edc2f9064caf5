/*
 * On every pointer event, hides the software keyboard and both bottom panels, looping until the
 * pointer-input coroutine is cancelled; invoke just runs that loop in the given scope.
 */
package com.selvovel.nuanxin.components

import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.platform.SoftwareKeyboardController

internal class DismissPanelsOnTap(
    private val kb: SoftwareKeyboardController?,
    private val emojiPanelVisibility: MutableState<Boolean>,
    private val moreActionsVisible: MutableState<Boolean>
) : suspend (AwaitPointerEventScope) -> Unit {
    // Awaiting pointer events is only allowed inside a lambda with the scope as receiver
    private val onEachEvent: suspend AwaitPointerEventScope.() -> Unit = {
        while (true) {
            // Suspends until the next event of any kind, so presses, moves and releases all close
            // the panels.
            awaitPointerEvent()
            // 仅隐藏键盘与底部面板
            kb?.hide()
            emojiPanelVisibility.value = false
            moreActionsVisible.value = false
        }
    }

    override suspend fun invoke(p1: AwaitPointerEventScope) {
        onEachEvent(p1)
    }
}
