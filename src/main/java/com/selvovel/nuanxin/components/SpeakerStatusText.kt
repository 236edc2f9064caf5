/*
 * Renders the one-line speaker status label shown under the ringtone icon.
 */
package com.selvovel.nuanxin.components

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.sp

@Composable
fun SpeakerStatusText(ringtone: Boolean) {
    // ringtone true yields 扬声器已关 (off), and false yields 扬声器已开 (on).
    val statusText = "扬声器已" + if (ringtone) "关" else "开"
    Text(
        statusText,
        color = Color.White,
        fontSize = 14.sp,
        overflow = TextOverflow.Ellipsis,
        softWrap = false,
        maxLines = 1,
    )
}
