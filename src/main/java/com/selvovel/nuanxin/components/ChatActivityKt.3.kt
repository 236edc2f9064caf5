package com.selvovel.nuanxin.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.material.Text
import androidx.compose.ui.unit.sp
import com.selvovel.nuanxin.BuildConfig
import com.selvovel.nuanxin.MipmapImage
import com.selvovel.nuanxin.R
import com.selvovel.nuanxin.VerticalCompoundText
import com.selvovel.nuanxin.HSpacer
import com.selvovel.nuanxin.TheButton
import com.selvovel.nuanxin.TheTextField
import com.selvovel.nuanxin.TouchableOpacity
import com.selvovel.nuanxin.VSpacer
import com.selvovel.nuanxin.api.CommonWord
import com.selvovel.nuanxin.api.LoginInfo
import com.selvovel.nuanxin.utils.showV2Dialog

// Chat input bar composable: lays out the voice or text input, the action buttons
// and the optional bottom action row.
@Composable
fun ChatInputBar(
    modifier: Modifier = Modifier,
    showBottomActionBar: Boolean = true,
    showMorePanel: Boolean = false,
    input: String = "",
    loginInfo: LoginInfo,
    onInputChanged: (String) -> Unit,
    onSendText: () -> Unit = {},
    onSendCommonWord: (CommonWord) -> Unit = {},
    onPickImage: () -> Unit = {},
    onPickGift: () -> Unit = {},
    onInspectWechat: () -> Unit = {},
    onPickWords: () -> Unit = {},
    onPickEmoji: () -> Unit = {},
    onPickMore: () -> Unit = {},
    onVoiceCall: () -> Unit = {},
    onVideoCall: () -> Unit = {},
    onAdventure: () -> Unit = {},
    onRecordingEvent: ((String) -> Unit)? = null
) {
    val context = LocalContext.current
    val prepareVoice = remember { mutableStateOf(false) }

    // Built once with no keys, so the lambda keeps the context and loginInfo of the first
    // composition and does not see later level changes.
    val tryToggleVoiceInput = remember {
        { b: Boolean ->
            if (context.packageName == "app.chat.v3" && b && loginInfo.level < 2) {
                // Only under package "app.chat.v3" does turning voice on at level below 2 show a
                // dialog instead; prepareVoice then stays unchanged. Turning voice off is never
                // blocked.
                val dialog = V2Dialog(
                    content = { id ->
                        voiceDialogContent(context, id)
                    }
                )
                showV2Dialog(context, dialog)
            } else {
                prepareVoice.value = b
            }
        }
    }

    Column(modifier = modifier, verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        VSpacer()
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(36.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            HSpacer()
            TouchableOpacity(onClick = { tryToggleVoiceInput(!prepareVoice.value) }) {
                MipmapImage(if (prepareVoice.value) R.mipmap.ic_chat_input_keyboard else R.mipmap.ic_chat_input_voice)
            }
            HSpacer()
            // Voice mode replaces the text field, but the typed input stays with the caller and
            // returns when the field comes back.
            if (prepareVoice.value) {
                // onRecordingEvent may be null, and the voice bar receives it as it is.
                ChatVoiceBar(Modifier
                    .weight(1f)
                    .height(36.dp), onRecordingEvent)
            } else {
                // Under package "com.liaoxin.rchz" the placeholder text differs from every other
                // package.
                TheTextField(
                    modifier = Modifier
                        .weight(1f)
                        .background(
                            color = Color(0xFF2A2A2C),
                            shape = RoundedCornerShape(4.dp)
                        ).padding(horizontal = 8.dp, vertical = 0.dp),
                    value = input,
                    placeholder = if (context.packageName == "com.liaoxin.rchz") "立即回复，马上脱单" else "说点什么呢？",
                    onValueChange = {
                        onInputChanged(it)
                    },
                    textColor = Color.White,
                    cursorColor = Color.White,
                    contentAlignment = Alignment.CenterStart,
                    leadingButton = {
                        TouchableOpacity(onClick = {
                            onPickEmoji()
                        }) { emojiIcon() }
                    },
                )
            }
            HSpacer()
            TouchableOpacity(onClick = onPickMore) { moreActionsIcon() }
            HSpacer()
            // The send button is always shown, even when the voice bar is showing.
            TheButton(
                modifier = Modifier
                    .size(60.dp, 30.dp)
                    .background(color = Color(0xFFFF5700), shape = RoundedCornerShape(50)),
                onClick = onSendText,
            ) { sendLabel() }
        }

        // The action row is hidden while the more panel is open, and the 8dp spacer keeps a bottom
        // gap in its place.
        if (showBottomActionBar && !showMorePanel) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(16.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top
            ) {
                if (BuildConfig.FEATURE_IMAGE_MSG) {
                    TouchableOpacity(onClick = onPickImage) { albumAction() }
                }
                TouchableOpacity(onClick = onPickWords) {
                    VerticalCompoundText(icon = R.mipmap.ic_chat_input_common_words) {
                        Text("常用语", color = Color.White, fontSize = 8.sp, lineHeight = 8.sp)
                    }
                }
                TouchableOpacity(onClick = onPickGift) { ComposableSingletons_ChatActivityKt_24.lambda_9() }
                // The WeChat entry needs both the build flag and gender 1.
                if (BuildConfig.FEATURE_ADD_WECHAT) {
                    // 添加微信
                    if (loginInfo.gender == 1) {
                        TouchableOpacity(onClick = onInspectWechat) { ComposableSingletons_ChatActivityKt_3.lambda_11() }
                    }
                }
                TouchableOpacity(onClick = onAdventure) { ComposableSingletons_ChatActivityKt_5.lambda_13() }
            }
        } else {
            VSpacer(8.dp)
        }
    }
}
