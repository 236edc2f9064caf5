package com.selvovel.nuanxin.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp

/**
 * Holds a white 14sp report label typed as RowScope content, so it can fill a row-based slot such
 * as a button's content.
 */
internal val ComposableSingletonsChatActivity1: @Composable RowScope.() -> Unit = { Text(text = "举报", color = Color.White, fontSize = 14.sp) }
