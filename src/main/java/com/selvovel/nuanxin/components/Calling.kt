package com.selvovel.nuanxin.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.selvovel.nuanxin.CSpring
import com.selvovel.nuanxin.NavigationBarHolder
import com.selvovel.nuanxin.StatusBarHolder
import com.selvovel.nuanxin.TouchableOpacity
import com.selvovel.nuanxin.VSpacer

/** 1 for a voice call, 2 for a video call. */
val LocalCallType = compositionLocalOf { 1 }

/** What the hang-up button of the waiting screen does. */
val LocalCallCancel = compositionLocalOf<(() -> Unit)?> { null }

/**
 * The screen while a call is being connected: the other party (LocalCalleeRoomInfoState) and,
 * when a cancel action is provided, the hang-up button.
 */
@Composable
fun Calling(modifier: Modifier = Modifier) {
    val info = LocalCalleeRoomInfoState.current
    val type = LocalCallType.current
    val onCancel = LocalCallCancel.current
    Column(modifier = modifier, verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.CenterHorizontally) {
        StatusBarHolder()
        VSpacer(72.dp)
        Avatar(url = info.caller.avatar ?: "", size = 85.dp)
        VSpacer(42.dp)
        Text(text = info.caller.nickname ?: "", color = Color.White, fontSize = 20.sp)
        VSpacer()
        Text(
            text = "${if (type == 1) "语音通话" else "视频通话"}连接中，请稍候...",
            color = Color(0xFFECE2FB),
            fontSize = 13.sp,
        )
        CSpring()
        if (onCancel != null) {
            TouchableOpacity(modifier = Modifier.padding(bottom = 32.dp), onClick = onCancel, content = callerLambda2)
        }
        VSpacer()
        NavigationBarHolder()
    }
}
