/*
 * Keeps the content of the save text button (orange, bold) and the cancel text button (white) as
 * two stored composable lambdas. Both are RowScope extensions, so they fit a button's content
 * slot, and the same instances are reused.
 */
package com.selvovel.nuanxin.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

object ComposableSingletonsProfileEditorActivityKt {

    // Content of the save text button
    internal val lambda_1: @Composable RowScope.() -> Unit = {
        Text(
            text = "保存",
            color = Color(0xFFFF5700),
            fontSize = 14.sp,
            fontWeight = FontWeight.Bold
        )
    }

    // Content of the cancel text button
    internal val lambda_2: @Composable RowScope.() -> Unit = {
        Text(
            text = "取消",
            color = Color.White,
            fontSize = 14.sp
        )
    }
}
