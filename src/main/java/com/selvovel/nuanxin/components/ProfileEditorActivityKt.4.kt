package com.selvovel.nuanxin.components

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import com.selvovel.nuanxin.Background
import com.selvovel.nuanxin.R
import com.selvovel.nuanxin.api.LoginInfo

// Previews of the tag picker, the profile screen and the V2 body, rendered with sample data.
@Preview
@Composable
private fun PreviewEditProfileTagPicker() {
    EditProfileTagPicker(listOf("a", "b", "c"), {}, {})
}

@Preview
@Composable
fun PreviewEditProfileScreen() {
    // Emitted before the screen so it draws underneath it.
    Background(R.drawable.main_bg1)
    // Three sample tags so the preview shows the tag list filled.
    EditProfileScreen(
        Modifier.fillMaxSize(),
        LoginInfo(
            "",
            1,
            "Abc",
            biaoqian = listOf("篮球", "足球", "高尔夫")
        )
    )
}

@Preview
@Composable
private fun PreviewV2() {
    // Every callback is a no-op, so taps render but change nothing.
    V2ProfileEditorActivityBody(
        Modifier.fillMaxSize(),
        LoginInfo("", 0),
        onAddImage = {},
        onAddVideo = {},
        onDeleteImage = {},
        onDeleteVideo = {},
        onAddVoice = {},
        onPickAvatar = {},
    )
}
