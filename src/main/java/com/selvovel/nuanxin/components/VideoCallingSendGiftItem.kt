/*
 * Draws the gift-sending cell with fixed content from ComposableSingletonsAVCall.lambda_30 and
 * sends its click through VideoCallingSendGiftAction.
 */
package com.selvovel.nuanxin.components

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import com.selvovel.nuanxin.TouchableOpacity

internal class VideoCallingSendGiftItem(
    private val onSendGift: (() -> Unit)?,
) : @Composable (LazyGridItemScope) -> Unit {
    @Composable
    override fun invoke(scope: LazyGridItemScope) {
        TouchableOpacity(
            onClick = remember(onSendGift) { VideoCallingSendGiftAction(onSendGift) },
            content = ComposableSingletonsAVCall.lambda_30,
            contentAlignment = Alignment.Center,
        )
    }
}
