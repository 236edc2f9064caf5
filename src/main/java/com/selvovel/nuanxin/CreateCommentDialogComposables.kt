/*
 * Supplies the bold orange 14sp label that the comment dialog's action slot renders.
 */
package com.selvovel.nuanxin

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/**
 * Takes no receiver, so it fits any plain composable content slot.
 */
internal val createCommentDialogComposableLambda1: @Composable () -> Unit = {
        Text(text = "发布", color = Color(0xFFFF5700), fontSize = 14.sp, fontWeight = FontWeight.Bold)

    }
