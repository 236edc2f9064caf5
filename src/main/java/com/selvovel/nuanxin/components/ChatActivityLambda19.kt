/*
 * Renders the chat more-actions icon as a 24dp MipmapImage ringed by a 2dp white circular border.
 */
package com.selvovel.nuanxin.components

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.selvovel.nuanxin.MipmapImage
import com.selvovel.nuanxin.R

/**
 * The border is drawn inside the 24dp bounds, so it does not enlarge the icon, and CircleShape
 * shapes only the border without clipping the image.
 */
internal val moreActionsIcon: @Composable () -> Unit = {
    MipmapImage(id = R.mipmap.ic_chat_more_actions, modifier = Modifier.size(24.dp).border(2.dp, Color.White, CircleShape))
}
