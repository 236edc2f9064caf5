/*
 * Holds a smaller 12sp label with a RowScope receiver, so it can be used directly as a Material
 * Button's content.
 */
package com.selvovel.nuanxin.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp

/**
 * As with the cancel label, the Long literal is packed ARGB, so its alpha is part of the number.
 */
public val WalletDeleteButtonText: @Composable() RowScope.() -> Unit = {
  Text(
      text = "删除",
      color = Color(4294919236L),
      fontSize = 12.sp
  )
}
