/*
 * Draws the camera-switch cell with fixed content from ComposableSingletonsAVCall.lambda_28 and
 * sends its click through VideoCallingSwitchCameraAction.
 */
package com.selvovel.nuanxin.components

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import com.selvovel.nuanxin.TouchableOpacity

internal class VideoCallingSwitchCameraItem(
    private val onSwitchCamera: (() -> Unit)?,
) : @Composable (LazyGridItemScope) -> Unit {
    @Composable
    override fun invoke(scope: LazyGridItemScope) {
        TouchableOpacity(
            onClick = remember(onSwitchCamera) { VideoCallingSwitchCameraAction(onSwitchCamera) },
            content = ComposableSingletonsAVCall.lambda_28,
            contentAlignment = Alignment.Center,
        )
    }
}
