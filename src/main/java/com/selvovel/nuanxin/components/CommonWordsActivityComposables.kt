/*
 * Holds private, parameterless composable Text labels: four delete labels, a bold orange finish
 * label and a white add label. Each renders the same fixed text on every call, and the RowScope
 * receiver here fits row-scoped slots such as Button content.
 */
package com.selvovel.nuanxin.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

// CommonWords Composables
private val lambda1: @Composable RowScope.() -> Unit = {
    Text(
        text = "删除",
        color = Color.Red,
        fontSize = 14.sp
    )
}

/**
 * Sets no colour, so Text takes the content colour from the surrounding Material theme.
 */
private val lambda2: @Composable () -> Unit = {
    Text(text = "删除", fontSize = 17.sp)
}

private val lambda3: @Composable () -> Unit = {
    Text(
        text = "删除",
        color = Color.Red,
        fontSize = 14.sp
    )
}

private val lambda4: @Composable () -> Unit = {
    Text(
        text = "删除",
        color = Color.Red,
        fontSize = 14.sp
    )
}

private val lambda5: @Composable () -> Unit = {
    Text(
        text = "删除",
        color = Color.Red,
        fontSize = 14.sp
    )
}

private val lambda6: @Composable () -> Unit = {
    Text(
        text = "完成",
        color = Color(0xFFFF5700),
        fontSize = 14.sp,
        fontWeight = FontWeight.Bold
    )
}

/**
 * White text needs a dark or coloured background behind it to be readable.
 */
private val lambda7: @Composable () -> Unit = {
    Text(text = "添加", color = Color.White, fontSize = 17.sp)
}
