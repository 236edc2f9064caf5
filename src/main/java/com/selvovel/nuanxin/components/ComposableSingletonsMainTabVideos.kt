/*
 * Defines two white 14 sp labels and two items for the videos tab, each item handing one label and
 * one mipmap icon to VerticalCompoundText. Each item refers to its label value rather than
 * building the text inline.
 */
package com.selvovel.nuanxin.components

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp
import com.selvovel.nuanxin.R
import com.selvovel.nuanxin.VerticalCompoundText

internal val mainTabVideosWithTaLabel: (@Composable () -> Unit) =
    { Text("与TA视频", color = Color.White, fontSize = 14.sp) }

/**
 * No contentPadding is given here, unlike the profile invite item.
 */
internal val mainTabVideosWithTaItem: (@Composable () -> Unit) = {
    VerticalCompoundText(
        content = mainTabVideosWithTaLabel,
        icon = R.mipmap.ic_video_call_with_ta
    )
}

internal val mainTabVideosDatingLabel: (@Composable () -> Unit) =
    { Text("搭讪", color = Color.White, fontSize = 14.sp) }

internal val mainTabVideosDatingItem: (@Composable () -> Unit) = {
    VerticalCompoundText(
        content = mainTabVideosDatingLabel,
        icon = R.mipmap.ic_video_flirt
    )
}
