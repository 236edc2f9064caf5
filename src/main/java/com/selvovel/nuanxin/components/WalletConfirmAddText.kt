/*
 * Uses the same bold white 14sp styling as the add-account label with different text, for slots
 * typed @Composable () -> Unit without a receiver.
 */
package com.selvovel.nuanxin.components

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

public val WalletConfirmAddText: @Composable() () -> Unit = {
  Text(
      text = "确认添加",
      color = Color.White,
      fontSize = 14.sp,
      fontWeight = FontWeight.Bold
  )
}
