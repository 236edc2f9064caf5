package com.selvovel.nuanxin.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp

/** The VIP centre's top-bar label that opens VipFunctionSettingsActivity. */
val VipFunctionSettingsText: @Composable RowScope.() -> Unit = {
    Text("功能设置", color = Color.White, fontSize = 14.sp)
}
