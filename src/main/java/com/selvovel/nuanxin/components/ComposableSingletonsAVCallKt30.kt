/*
 * Keeps one white 14sp label composable that ComposableSingletonsAVCallKt31 shows under the
 * ic_call_hangup icon.
 */
package com.selvovel.nuanxin.components

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp

internal object ComposableSingletonsAVCallKt30 {
    val lambda7: @Composable () -> Unit = {
        Text(text = "\u6302\u65ad", color = Color.White, fontSize = 14.sp)
    }
}
