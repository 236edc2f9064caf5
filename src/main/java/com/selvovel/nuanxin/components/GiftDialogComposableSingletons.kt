/*
 * Holds three fixed text labels as reusable composable lambdas: an orange quantity label, an
 * orange recharge label and a white send label.
 */
package com.selvovel.nuanxin.components

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp

object `ComposableSingletons$GiftDialogKt` {
  internal val lambda_1: @Composable () -> Unit = { Text("编辑数量", color = Color(0xFFFF5700), fontSize = 15.sp) }

  /**
   * Line height matches the 13sp font size, so the label takes no extra vertical space.
   */
  internal val lambda_2: @Composable () -> Unit = { Text("充值>", color = Color(0xFFFF5700), fontSize = 13.sp, lineHeight = 13.sp) }

  internal val lambda_3: @Composable () -> Unit = { Text("发送", color = Color.White, fontSize = 14.sp) }
}
