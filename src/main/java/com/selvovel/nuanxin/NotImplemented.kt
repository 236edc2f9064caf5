/*
 * Fills the space it is given with a short centred notice over an optional background colour.
 */
package com.selvovel.nuanxin

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp

/** Placeholder page for a tab or step that has no screen. */
@Composable
fun NotImplemented(modifier: Modifier = Modifier, background: Color = Color.Transparent) {
    Box(modifier.fillMaxSize().background(background), contentAlignment = Alignment.Center) {
        // The black is at 0x99 alpha, so the notice shows as a muted grey over light backgrounds.
        Text("功能未实现", color = Color(0x99000000), fontSize = 14.sp)
    }
}
