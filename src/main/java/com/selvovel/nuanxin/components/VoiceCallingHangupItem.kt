/*
 * Draws the hangup cell with fixed content from ComposableSingletonsAVCall.lambda_8, and its click
 * calls onHangup through VoiceCallingHangupAction.
 */
package com.selvovel.nuanxin.components

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import com.selvovel.nuanxin.TouchableOpacity

internal class VoiceCallingHangupItem(
    private val onHangup: () -> Unit,
) : @Composable (LazyGridItemScope) -> Unit {
    @Composable
    override fun invoke(scope: LazyGridItemScope) {
        TouchableOpacity(
            onClick = remember(onHangup) { VoiceCallingHangupAction(onHangup) },
            content = ComposableSingletonsAVCall.lambda_8,
            contentAlignment = Alignment.Center,
        )
    }
}
