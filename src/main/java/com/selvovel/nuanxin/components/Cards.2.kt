package com.selvovel.nuanxin.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp
import com.selvovel.nuanxin.HorizontalCompoundText
import com.selvovel.nuanxin.R

/**
 * The RowScope receiver matches what HorizontalCompoundText's text slot accepts. A lineHeight
 * equal to fontSize adds no extra leading.
 */
internal val cardsLambda1: @Composable RowScope.() -> Unit = { Text(text = "打招呼", color = Color(0xFFFF5700), fontSize = 14.sp, lineHeight = 14.sp) }

internal val cardsLambda2: @Composable () -> Unit = { HorizontalCompoundText(startIcon = R.mipmap.ic_dashan3, content = cardsLambda1) }

internal val cardsLambda3: @Composable () -> Unit = { Text(text = "添加", color = Color.White, fontSize = 14.sp) }
