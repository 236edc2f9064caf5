package com.selvovel.nuanxin.components

import androidx.compose.foundation.layout.Box
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp

/** The empty state of a list: text centred in the given area. */
@Composable
fun Empty(modifier: Modifier = Modifier, text: String = "暂无数据") {
    Box(modifier = modifier, contentAlignment = Alignment.Center) {
        Text(text = text, color = Color(0x66000000), fontSize = 14.sp)
    }
}
