/*
 * Holds a 14sp label as a composable lambda with a RowScope receiver, matching slots such as a
 * Material Button's content parameter.
 */
package com.selvovel.nuanxin.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp

/**
 * Color(Long) reads the literal as packed ARGB bits, so the alpha comes from the number itself.
 */
public val WalletCancelButtonText: @Composable() RowScope.() -> Unit = {
  Text(
      text = "取消",
      color = Color(4288256409L),
      fontSize = 14.sp
  )
}
