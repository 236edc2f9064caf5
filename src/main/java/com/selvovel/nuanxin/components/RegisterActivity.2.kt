package com.selvovel.nuanxin.components

import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.selvovel.nuanxin.Audio
import com.selvovel.nuanxin.Background
import com.selvovel.nuanxin.FormInput
import com.selvovel.nuanxin.FormLabelSelection
import com.selvovel.nuanxin.FormMedias
import com.selvovel.nuanxin.FormSelection
import com.selvovel.nuanxin.FormVoiceSignature
import com.selvovel.nuanxin.TheButton
import com.selvovel.nuanxin.VSpacer
import com.selvovel.nuanxin.backgroundResId

/**
 * Renders one of two forms. With isVerifyRealName true it shows name, ID number and an image
 * picker. Otherwise it shows the profile fields plus a signature card. For gender and marriage
 * only .second is displayed; .first is never read here and is left for the caller.
 */
@Composable
fun RegisterActivityBody(
    modifier: Modifier,
    realName: String,
    nickname: String,
    voiceSignature: Audio? = null,
    labels: List<String>? = null,
    constellation: String? = null,
    identity: String,
    height: String,
    weight: String,
    location: String,
    signature: String,
    genderEditable: Boolean = true,
    isVerifyRealName: Boolean = false,
    gender: Pair<Int, String> = Pair(1, "男"),
    marriage: Pair<Int, String> = Pair(0, "未婚"),
    images: List<Uri> = emptyList(),
    onNicknameValueChanged: (String) -> Unit = {},
    onRealNameValueChanged: (String) -> Unit = {},
    onIdentityValueChanged: (String) -> Unit = {},
    onHeightChanged: (String) -> Unit = {},
    onWeightChanged: (String) -> Unit = {},
    onSignatureChanged: (String) -> Unit = {},
    onAddImage: () -> Unit = {},
    onPickGender: () -> Unit = {},
    onPickMarriage: () -> Unit = {},
    onPickLocation: () -> Unit = {},
    onAddVoice: () -> Unit = {},
    onPickLabels: () -> Unit = {},
    onPickConstellation: () -> Unit = {},
    onSubmit: () -> Unit = {},
) {
    // Read once, for the package-name checks that pick the fields and for launching the media
    // preview.
    val context = LocalContext.current
    Column(modifier) {
        VSpacer(16.dp)
        Column(
            modifier = Modifier
                .padding(horizontal = 16.dp, vertical = 0.dp)
                .fillMaxWidth()
                .background(Color.White, RoundedCornerShape(8.dp))
                .padding(horizontal = 16.dp, vertical = 8.dp),
        ) {
            // The app.chat.by0311 build shows nickname, voice, labels and constellation fields
            if (!isVerifyRealName && context.packageName == "app.chat.by0311") FormInput(
                Modifier
                    .fillMaxWidth()
                    .height(48.dp),
                title = "昵称",
                value = nickname,
                onValueChanged = onNicknameValueChanged
            )
            else FormInput(
                Modifier
                    .fillMaxWidth()
                    .height(48.dp),
                title = "姓名",
                value = realName,
                onValueChanged = onRealNameValueChanged
            )
            // Appears only in profile mode of that build. Tapping the current voice routes to
            // onAddVoice, and onPlayVoice does nothing.
            if (!isVerifyRealName && context.packageName == "app.chat.by0311") FormVoiceSignature(
                Modifier
                    .fillMaxWidth()
                    .height(48.dp),
                voice = voiceSignature,
                onAddVoice = onAddVoice,
                onPlayVoice = {}
            )
            // Verify mode replaces every profile field with the ID number input. The name input
            // above then always binds realName, even in that build.
            if (isVerifyRealName) {
                FormInput(
                    Modifier
                        .fillMaxWidth()
                        .height(48.dp),
                    title = "身份证号码",
                    value = identity,
                    onValueChanged = onIdentityValueChanged
                )
            } else {
                // Gender always shows in profile mode. genderEditable only toggles the indicator;
                // onPickGender is passed either way.
                FormSelection(
                    Modifier
                        .fillMaxWidth()
                        .height(48.dp),
                    title = "性别",
                    value = gender.second,
                    editable = genderEditable,
                    onClick = onPickGender
                )
                // Height and weight pass through as raw strings, so any number parsing or range
                // check belongs to the caller.
                FormInput(
                    Modifier
                        .fillMaxWidth()
                        .height(48.dp),
                    title = "身高", endLabel = "cm",
                    value = height,
                    onValueChanged = onHeightChanged
                )
                FormInput(
                    Modifier
                        .fillMaxWidth()
                        .height(48.dp),
                    title = "体重", endLabel = "kg",
                    value = weight,
                    onValueChanged = onWeightChanged
                )
                // Marriage status and the labels/constellation pair are mutually exclusive: each
                // build gets exactly one of them.
                if (context.packageName != "app.chat.by0311") FormSelection(
                    Modifier
                        .fillMaxWidth()
                        .height(48.dp),
                    title = "婚姻状况",
                    value = marriage.second,
                    onClick = onPickMarriage
                )
                if (context.packageName == "app.chat.by0311") {
                    // labels and constellation default to null so other builds need not supply
                    // them. Null shows as an empty list or an empty string.
                    FormLabelSelection(
                        Modifier
                            .fillMaxWidth()
                            .height(48.dp),
                        title = "形象标签",
                        value = labels ?: emptyList(),
                        onClick = onPickLabels,
                    )
                    FormSelection(
                        Modifier
                            .fillMaxWidth()
                            .height(48.dp),
                        title = "星座",
                        value = constellation ?: "",
                        onClick = onPickConstellation
                    )
                }
                // Location shows in every build's profile mode.
                FormSelection(
                    Modifier
                        .fillMaxWidth()
                        .height(48.dp),
                    title = "所在地",
                    value = location,
                    onClick = onPickLocation
                )
            }
        }
        // Items are already Uris, so the resolver passes them through. A preview tap opens
        // MediaPreviewActivity at the tapped index with the whole list.
        if (isVerifyRealName) {
            VSpacer(16.dp)
            FormMedias(
                Modifier
                    .padding(horizontal = 16.dp, vertical = 0.dp)
                    .fillMaxWidth()
                    .background(Color.White, RoundedCornerShape(8.dp))
                    .padding(horizontal = 16.dp, vertical = 12.dp),
                images,
                imageExtractor = { it },
                onAddMedia = onAddImage,
                onPreview = { index, list ->
                    MediaPreviewActivity
                        .forward(context, index, list)
                }
            )
        } else {
            VSpacer(16.dp)
            CardAnnouncement(
                Modifier
                    .padding(horizontal = 16.dp, vertical = 0.dp)
                    .fillMaxWidth(), value = signature, onValueChanged = onSignatureChanged
            )
        }
        VSpacer(16.dp)
        // Submit is shown in both modes. With the default onSubmit, tapping it does nothing.
        TheButton(
            Modifier
                .padding(horizontal = 16.dp, vertical = 0.dp)
                .fillMaxWidth()
                .height(44.dp)
                .background(Color(0xFFFF5700), RoundedCornerShape(50)),
            onClick = onSubmit
        )
        { Text("提交", fontSize = 16.sp, color = Color.White) }
    }
}

/**
 * Which profile fields render depends on the package name of the preview's context.
 */
@Preview
@Composable
fun PreviewRegisterActivityBody() {
    val context = LocalContext.current
    Background(backgroundResId(context))
    RegisterActivityBody(
        Modifier.fillMaxSize(),
        realName = "Abc",
        nickname = "Abcdefg",
        identity = "342625198802051234",
        height = "170",
        weight = "80",
        location = "杭州",
        signature = "这签名，不写也罢！",
        isVerifyRealName = false,
    )
}

/**
 * Shows the verify mode. The nickname, height, weight, location and signature values are ignored
 * here.
 */
@Preview
@Composable
private fun PreviewVerifyRealName() {
    val context = LocalContext.current
    Background(backgroundResId(context))
    RegisterActivityBody(
        Modifier.fillMaxSize(),
        realName = "Abc",
        nickname = "",
        identity = "342625198802051234",
        height = "170",
        weight = "80",
        location = "杭州",
        signature = "这签名，不写也罢！",
        isVerifyRealName = true,
    )
}
