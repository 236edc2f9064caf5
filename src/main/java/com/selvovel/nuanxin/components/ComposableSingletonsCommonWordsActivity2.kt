/*
 * Exposes one composable with no parameters that renders AddItem with a fixed content string.
 */
package com.selvovel.nuanxin.components

import androidx.compose.runtime.Composable

object ComposableSingletonsCommonWordsActivity2 {
    @Composable
    internal fun lambda1(){
        AddItem(content = "添加自定义常用语")
    }
}
