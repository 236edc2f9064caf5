/*
 * Draws the mute cell: the drawable resource is passed on to VoiceCallingMuteLabel for display,
 * and the click goes through VoiceCallingMuteAction.
 */
package com.selvovel.nuanxin.components

import androidx.annotation.DrawableRes
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import com.selvovel.nuanxin.TouchableOpacity

internal class VoiceCallingMuteItem(
    private val onMute: () -> Unit,
    @DrawableRes private val iconMute: Int,
) : @Composable (LazyGridItemScope) -> Unit {
    @Composable
    override fun invoke(scope: LazyGridItemScope) {
        TouchableOpacity(
            onClick = remember(onMute) { VoiceCallingMuteAction(onMute) },
            content = { VoiceCallingMuteLabel(iconMute)() },
            contentAlignment = Alignment.Center,
        )
    }
}
