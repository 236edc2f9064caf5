/*
 * Holds one reusable white 12sp confirm label as a parameterless composable lambda.
 */
package com.selvovel.nuanxin.components

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp

object `ComposableSingletons$InspectAdventureActivityKt` {
  internal val lambda_1: @Composable () -> Unit = { Text("确定", color = Color.White, fontSize = 12.sp) }
}
