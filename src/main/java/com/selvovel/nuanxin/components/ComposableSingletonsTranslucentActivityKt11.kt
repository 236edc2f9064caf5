/*
 * Draws the 12sp grey 复制链接 (copy link) caption; composable code calls it as
 * ComposableSingletonsTranslucentActivityKt11(), and it serves as the caption in
 * ComposableSingletonsTranslucentActivityKt2.
 */
package com.selvovel.nuanxin.components

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp

@Suppress("ClassName", "ObjectPropertyName", "ComposableLambdaParameterNaming")
internal object ComposableSingletonsTranslucentActivityKt11 {
    @Composable
    operator fun invoke() {
        Text(
            text = "复制链接",
            fontSize = 12.sp,
            color = Color(0xFF86909C)
        )
    }
}
