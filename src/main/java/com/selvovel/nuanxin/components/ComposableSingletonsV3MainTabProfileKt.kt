/*
 * Supplies composable content for the profile tab. It holds three 12sp text labels in white or
 * coral red, an empty slot, and two previews of V3MainTabProfile that use a sample LoginInfo and
 * require privacy confirmation.
 */
package com.selvovel.nuanxin.components

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp
import com.selvovel.nuanxin.api.LoginInfo

internal object `ComposableSingletons$V3MainTabProfileKt` {
    internal val lambda_1: @Composable () -> Unit = {
  Text(
      text = "充值",
      color = Color.White,
      fontSize = 12.sp,
  )
}
    internal val lambda_2: @Composable () -> Unit = {
  Text(
      text = "提现",
      color = Color.White,
      fontSize = 12.sp,
  )
}
    internal val lambda_3: @Composable () -> Unit = {
  Text(
      text = "每日免费视频三分钟",
      color = Color(0xFFEE655F),
      fontSize = 12.sp,
  )
}
    /**
     * Draws nothing, for places where a composable slot must be filled but should stay blank.
     */
    internal val lambda_4: @Composable () -> Unit = { }
    /**
     * Differs from lambda_6 only in the sixth LoginInfo argument, 2 here and 1 there, so both
     * values of that field can be previewed side by side.
     */
    internal val lambda_5: @Composable () -> Unit = {
  V3MainTabProfile(
      Modifier.fillMaxSize(),
      loginUser = LoginInfo(
          "", 10086, "10086", null, null, 2, null, null, null, null,
          null, null, null, null, null, null, null, null, null, 1,
      ),
      needPrivacyConfirm = true,
  )
}
    internal val lambda_6: @Composable () -> Unit = {
  V3MainTabProfile(
      Modifier.fillMaxSize(),
      loginUser = LoginInfo(
          "", 10086, "10086", null, null, 1, null, null, null, null,
          null, null, null, null, null, null, null, null, null, 1,
      ),
      needPrivacyConfirm = true,
  )
}
}
