/*
 * Draws the white 14sp 重新登录 (log in again) caption; because invoke is an operator on an object,
 * composable code calls it as ComposableSingletonsTranslucentActivityKt1().
 */
package com.selvovel.nuanxin.components

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp

@Suppress("ClassName", "ObjectPropertyName", "ComposableLambdaParameterNaming")
internal object ComposableSingletonsTranslucentActivityKt1 {
    @Composable
    operator fun invoke() {
        Text(
            text = "重新登录",
            color = Color.White,
            fontSize = 14.sp
        )
    }
}
