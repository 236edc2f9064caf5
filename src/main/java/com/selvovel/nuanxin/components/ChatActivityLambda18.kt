/*
 * Draws the ic_emoji_001 mipmap through MipmapImage with 4dp of end padding, which leaves a gap on
 * its trailing side before any neighbouring content.
 */
package com.selvovel.nuanxin.components

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.selvovel.nuanxin.MipmapImage
import com.selvovel.nuanxin.R

internal val emojiIcon: @Composable () -> Unit = {
    MipmapImage(
        id = R.mipmap.ic_emoji_001, modifier = Modifier.padding(end = 4.dp))
}
