/*
 * A bold white 14sp label reading 邀请对方公开揭面 (invite the other party to unmask publicly), held as a
 * composable lambda for slot use.
 */
package com.selvovel.nuanxin.components

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

internal val inviteUnmaskLabel: @Composable () -> Unit = {
    Text(text = "邀请对方公开揭面", color = Color.White, fontWeight = FontWeight.Bold, fontSize = 14.sp)
}
