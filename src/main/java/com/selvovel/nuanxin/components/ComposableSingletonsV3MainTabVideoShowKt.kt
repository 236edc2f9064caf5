/*
 * Keeps a single composable lambda that draws a fixed label as bold 14sp orange text, ready to
 * pass as slot content.
 */
package com.selvovel.nuanxin.components

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

internal object `ComposableSingletons$V3MainTabVideoShowKt` {
    internal val lambda_1: @Composable () -> Unit = {
  Text(
      text = "发布",
      color = Color(0xFFFF5700),
      fontWeight = FontWeight.Bold,
      fontSize = 14.sp,
  )
}
}
