package com.selvovel.nuanxin.components

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.sp

internal class OtherFunctionTitleText(
    private val item: FunctionItem,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // The color is black with alpha 0xE6, about 90% opacity.
        Text(
            item.title,
            fontSize = 12.sp,
            color = Color(0xE6000000),
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
    }
}
