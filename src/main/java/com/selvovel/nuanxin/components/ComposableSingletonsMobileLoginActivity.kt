/*
 * Defines the mobile login screen's white 17 sp start-login label and a lambda that draws the
 * WeChat login mipmap through MipmapImage.
 */
package com.selvovel.nuanxin.components

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp
import com.selvovel.nuanxin.MipmapImage
import com.selvovel.nuanxin.R

internal val mobileLoginStartLabel: (@Composable () -> Unit) =
    { Text("立即登录", color = Color.White, fontSize = 17.sp) }

internal val mobileLoginWeChatIcon: (@Composable () -> Unit) =
    { MipmapImage(R.mipmap.ic_login_wechat) }
