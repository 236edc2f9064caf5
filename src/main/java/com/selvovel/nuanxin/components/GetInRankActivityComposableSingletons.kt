/*
 * Keeps three fixed text labels as shared parameterless composable lambdas, so the same instances
 * can be reused across recompositions instead of being rebuilt.
 */
package com.selvovel.nuanxin.components

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp

object GetInRankActivityComposableSingletons {
  /**
   * A centred, bold white prompt spanning the full width, asking for a nickname and email to join
   * the ranking.
   */
  internal val lambda_1: @Composable () -> Unit = {
    Text("填写昵称和邮箱后确认加入排行榜", Modifier.fillMaxWidth(), color = Color.White, fontWeight = FontWeight.Bold, textAlign = TextAlign.Center)
  }

  internal val lambda_2: @Composable () -> Unit = { Text("重试", color = Color.White) }

  /**
   * A medium-weight, light-yellow recharge label at 14sp.
   */
  internal val lambda_3: @Composable () -> Unit = { Text("去充值", color = Color(0xFFFFE477), fontSize = 14.sp, fontWeight = FontWeight.Medium) }
}
