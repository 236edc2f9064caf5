/*
 * Holds one fixed notice as a reusable composable lambda that draws its text on a faint rounded
 * background.
 */
package com.selvovel.nuanxin.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

object `ComposableSingletons$InspectWeChatDialogsKt` {
  /**
   * Uses a RowScope receiver, so it can only be invoked inside a Row. The count of five contacts
   * is fixed in the text. The background is applied before the padding, so the tint also covers
   * the padded area.
   */
  internal val lambda_1: @Composable RowScope.() -> Unit = {
    Text("已添加5个微信，点击【一键查看】跳转至微信确认添加", Modifier.background(Color.White.copy(alpha = 0.1f), RoundedCornerShape(2)).padding(vertical = 10.dp, horizontal = 18.dp), color = Color.White, fontSize = 13.sp)
  }
}
