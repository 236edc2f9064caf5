/*
 * Fills a call-screen lazy grid with five control cells in a fixed order: beauty, mute, ringtone,
 * camera switch and gift. The whole class is passed where a LazyGridScope builder is expected, and
 * each cell wraps its own item class. The callbacks and flags are copied into those item classes,
 * so changing them requires building a new instance of this class.
 */
package com.selvovel.nuanxin.components

import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.runtime.MutableState
import com.selvovel.nuanxin.api.Conversation

internal class VideoCallingGridContent(
    private val miniChatConversation: Conversation?,
    private val inputMode: MutableState<Boolean>,
    private val onModifyBeautySettings: () -> Unit,
    private val onMute: () -> Unit,
    private val iconMute: Int,
    private val onRingtone: (() -> Unit)?,
    private val ringtone: Boolean,
    private val onSwitchCamera: (() -> Unit)?,
    private val onSendGift: (() -> Unit)?,
) : (LazyGridScope) -> Unit {
    /**
     * Each item object is rebuilt whenever its cell recomposes, so it always sees the current
     * constructor values.
     */
    override fun invoke(scope: LazyGridScope) {
        // The first cell receives the shared inputMode state along with the conversation, which
        // may be null.
        scope.item { AvCallBeautyItem(miniChatConversation, inputMode, onModifyBeautySettings)(this) }
        /* 静音 */
        scope.item { AvCallMuteItem(onMute, iconMute)(this) }
        /* 响铃 */
        scope.item { VideoCallingRingtoneItem(onRingtone, ringtone)(this) }
        /* 切换摄像头 */
        scope.item { VideoCallingSwitchCameraItem(onSwitchCamera)(this) }
        /* 礼品赠送 */
        scope.item { VideoCallingSendGiftItem(onSendGift)(this) }
    }
}
