/*
 * Holds the pieces of the caller screen: a white cancel label, a hang-up button built from that
 * label, and a full-size Calling view.
 */
package com.selvovel.nuanxin.components

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp
import com.selvovel.nuanxin.R
import com.selvovel.nuanxin.VerticalCompoundText

internal val callerLambda1: @Composable () -> Unit = { Text(text = "取消", color = Color.White, fontSize = 14.sp) }

/**
 * Reuses callerLambda1 as its label, so changing that text also changes this button.
 */
internal val callerLambda2: @Composable () -> Unit = { VerticalCompoundText(content = callerLambda1, icon = R.mipmap.ic_call_hangup) }

internal val callerLambda3: @Composable () -> Unit = { Calling(modifier = Modifier.fillMaxSize()) }
