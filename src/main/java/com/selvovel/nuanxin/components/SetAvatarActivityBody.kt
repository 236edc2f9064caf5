package com.selvovel.nuanxin.components

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.selvovel.nuanxin.MipmapImage
import com.selvovel.nuanxin.R
import com.selvovel.nuanxin.TouchableOpacity
import com.selvovel.nuanxin.VSpacer

/**
 * The avatar step of registration: take the avatar from the album or the camera (it is uploaded
 * as soon as it is picked), or skip the step.
 */
@Composable
fun SetAvatarActivityBody(
    modifier: Modifier = Modifier,
    onPickFromAlbum: () -> Unit,
    onPickFromCamera: () -> Unit,
    onSkip: () -> Unit,
) {
    Column(modifier.padding(horizontal = 16.dp, vertical = 32.dp)) {
        Text(
            "有一个真实的头像 \n会让大家更想认识你",
            style = TextStyle(color = Color.White, fontSize = 28.sp, lineHeight = 32.sp)
        )
        VSpacer(48.dp)
        MipmapImage(R.mipmap.avatar_placeholder, Modifier.align(Alignment.CenterHorizontally), onClick = onPickFromAlbum)
        VSpacer(64.dp)
        Button001(Modifier.align(Alignment.CenterHorizontally), onClick = onPickFromAlbum) {
            Text(text = "从相册选择", color = Color.White)
        }
        VSpacer(16.dp)
        Button001(Modifier.align(Alignment.CenterHorizontally), onClick = onPickFromCamera) {
            Text(text = "拍照", color = Color.White)
        }
        VSpacer(16.dp)
        TouchableOpacity(Modifier.align(Alignment.CenterHorizontally), onClick = onSkip) {
            Text(text = "暂不设置", color = Color.White.copy(alpha = 0.8f))
        }
    }
}
