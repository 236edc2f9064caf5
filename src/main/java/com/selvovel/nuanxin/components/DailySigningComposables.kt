package com.selvovel.nuanxin.components

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

// DailySigning Composables
private val lambda1: @Composable () -> Unit = {
    Text("打卡签到", color = Color.White)
}
