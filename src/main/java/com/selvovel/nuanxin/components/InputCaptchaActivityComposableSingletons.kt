/*
 * Holds two fixed text labels as reusable composable lambdas, for changing the phone number and
 * for logging in.
 */
package com.selvovel.nuanxin.components

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp

object `ComposableSingletons$InputCaptchaActivityKt` {
  /**
   * Drawn at 80% white and 12sp, smaller than the login label.
   */
  internal val lambda_1: @Composable () -> Unit = { Text("换号码", color = Color.White.copy(alpha = 0.8f), fontSize = 12.sp) }

  internal val lambda_2: @Composable () -> Unit = { Text("登录", color = Color.White, fontSize = 17.sp) }
}
