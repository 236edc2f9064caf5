/*
 * Draws the white 12sp text of a follow button, showing the unfollow label when isFollowed is true
 * and the follow label otherwise.
 */
package com.selvovel.nuanxin.components

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp

internal class FollowButtonLabel(
    private val isFollowed: Boolean,
)
{
    @Composable
    operator fun invoke()
    {
        Text(
            text = if (isFollowed) "取消关注" else "关注",
            color = Color.White,
            fontSize = 12.sp,
            lineHeight = 12.sp,
        )
    }
}
