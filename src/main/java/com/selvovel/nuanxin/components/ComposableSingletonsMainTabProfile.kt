/*
 * Defines shared composable lambdas for the profile tab: a grey label, a sample-data preview, and
 * an invite item that passes its label and the invite icon to VerticalCompoundText with 8 dp
 * vertical padding.
 */
package com.selvovel.nuanxin.components

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.selvovel.nuanxin.R
import com.selvovel.nuanxin.VerticalCompoundText
import com.selvovel.nuanxin.api.LoginInfo

/**
 * Has a RowScope receiver, so it only fits Row-style slots, unlike the other lambdas here.
 */
internal val mainTabProfileOpenNowLabel: (@Composable RowScope.() -> Unit) = { Text("立即开通", color = Color(0xFFBABFCB), fontSize = 12.sp) }

// Profile tab filled with sample login data, for previews
internal val mainTabProfilePreview: (@Composable () -> Unit) = {
    val loginInfo = LoginInfo("", 10086, "10086")
    V3MainTabProfile(Modifier.fillMaxSize(), loginInfo)
}

/**
 * Alpha 0xE6 is 230 of 255, giving black at about 90% opacity.
 */
internal val mainTabProfileInviteGiftLabel: (@Composable () -> Unit) =
    { Text("邀请有礼", color = Color(0xE6000000), fontSize = 12.sp) }

internal val mainTabProfileInviteGiftItem: (@Composable () -> Unit) = {
    VerticalCompoundText(
        content = mainTabProfileInviteGiftLabel,
        icon = R.mipmap.ic_invite,
        contentPadding = PaddingValues(vertical = 8.dp)
    )
}
