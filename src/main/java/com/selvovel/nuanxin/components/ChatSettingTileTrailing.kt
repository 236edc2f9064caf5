/*
 * Shows a setting row's trailing caption as one Text with fixed padding in white at 80% opacity;
 * it holds no state and takes only the string.
 */
package com.selvovel.nuanxin.components

import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/** 设置项尾部的文字说明。 */
@Composable
internal fun ChatSettingTileTrailing(trailing: String) {
    Text(
        trailing,
        modifier = Modifier.padding(horizontal = 16.dp, vertical = 2.dp),
        color = Color.White.copy(alpha = 0.8f)
    )
}
