/*
 * Holds one cancel label, drawn in white at 60% opacity so it reads as a secondary action.
 */
package com.selvovel.nuanxin.components

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp

object `ComposableSingletons$GiftRequiredDialogBehaviourKt` {
  internal val lambda_1: @Composable () -> Unit = { Text("取消", color = Color.White.copy(alpha = 0.6f), fontSize = 14.sp) }
}
