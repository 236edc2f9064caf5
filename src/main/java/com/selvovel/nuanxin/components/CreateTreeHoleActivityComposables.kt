package com.selvovel.nuanxin.components

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

// CreateTreeHole Composables
private val lambda1: @Composable () -> Unit = {
    Text("确定发布", color = Color.White, fontSize = 16.sp, fontWeight = FontWeight.Medium)
}
