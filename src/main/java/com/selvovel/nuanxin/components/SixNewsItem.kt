package com.selvovel.nuanxin.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/**
 * A placeholder in the shape of a TV-news card, shown while the list loads: type 1 on a light
 * page, 2 on a dark one.
 */
@Composable
fun SixNewsItem(type: Int = 1) {
    Box(
        Modifier
            .fillMaxWidth()
            .height(64.dp)
            .background(if (type == 2) Color(0x1FFFFFFF) else Color(0x0F000000), RoundedCornerShape(8.dp))
    )
}
