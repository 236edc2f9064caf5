/*
 * Puts the given drawable resource together with the fixed content
 * ComposableSingletonsAVCall.lambda_10 inside a VerticalCompoundText.
 */
package com.selvovel.nuanxin.components

import androidx.annotation.DrawableRes
import androidx.compose.runtime.Composable
import com.selvovel.nuanxin.VerticalCompoundText

internal class VoiceCallingMuteLabel(
    @DrawableRes private val iconMute: Int,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        VerticalCompoundText(
            icon = iconMute,
            content = ComposableSingletonsAVCall.lambda_10,
        )
    }
}
