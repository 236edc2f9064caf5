/*
 * Holds private composable Text labels for publishing: an orange publish label, a white confirm
 * label and a grey self-introduction prompt, two of them with RowScope receivers.
 */
package com.selvovel.nuanxin.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp

// CreateDynamic Composables
private val lambda1: @Composable RowScope.() -> Unit = {
    Text("发布", color = Color(0xFFFF5700), fontSize = 16.sp)
}

/**
 * Has no receiver, so it fits plain composable slots.
 */
private val lambda2: @Composable () -> Unit = {
    Text("确定发布", color = Color.White, fontSize = 14.sp)
}

private val lambda3: @Composable RowScope.() -> Unit = {
    Text("添加文字自我介绍", color = Color(0xFF898A91), fontSize = 14.sp)
}
