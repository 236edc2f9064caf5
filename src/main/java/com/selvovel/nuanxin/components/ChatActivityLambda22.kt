/*
 * Builds the album input entry by passing the ic_chat_input_album mipmap and albumLabel to
 * VerticalCompoundText.
 */
package com.selvovel.nuanxin.components

import androidx.compose.runtime.Composable
import com.selvovel.nuanxin.R
import com.selvovel.nuanxin.VerticalCompoundText

internal val albumAction: @Composable () -> Unit = {
    VerticalCompoundText(
        icon = R.mipmap.ic_chat_input_album, content = albumLabel)
}
