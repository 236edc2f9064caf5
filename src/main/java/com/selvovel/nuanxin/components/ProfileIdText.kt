/*
 * Shows the user's ID as "ID: " followed by whatever prettyId() returns, at 14sp with no extra
 * line spacing.
 */
package com.selvovel.nuanxin.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp
import com.selvovel.nuanxin.api.LoginInfo

@Composable
fun RowScope.ProfileIdText(loginInfo: LoginInfo) {
    Text(
        text = "ID: ${loginInfo.prettyId()}",
        fontSize = 14.sp,
        lineHeight = 14.sp,
    )
}
