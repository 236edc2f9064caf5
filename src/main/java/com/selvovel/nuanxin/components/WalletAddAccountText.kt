/*
 * Holds a bold white 14sp label as a stored composable lambda with no receiver, so it can be
 * passed straight into slots typed @Composable () -> Unit.
 */
package com.selvovel.nuanxin.components

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

public val WalletAddAccountText: @Composable() () -> Unit = {
  Text(
      text = "添加新账户",
      color = Color.White,
      fontSize = 14.sp,
      fontWeight = FontWeight.Bold
  )
}
