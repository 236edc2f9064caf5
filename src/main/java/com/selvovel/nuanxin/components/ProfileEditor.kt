/*
 * Builds the profile-editing cards with Jetpack Compose: a basic-info form, photo and video
 * galleries, a free-text declaration, a voice-signature row, a completion bar and an avatar
 * header. Every card is stateless. It draws the values its caller passes and reports each edit or
 * tap through a callback, so the caller holds the profile state and must pass updated values back
 * before anything on screen changes. Which form rows appear depends on the build flag FEATURE_V2
 * and on the running package name, read from LocalContext. The gallery cards hand their media
 * lists to FormMedias and open MediaPreviewActivity at the tapped position, and the preview
 * functions at the end render the cards with sample data.
 */
package com.selvovel.nuanxin.components

import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Divider
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.selvovel.nuanxin.BuildConfig
import com.selvovel.nuanxin.FormImageSelection
import com.selvovel.nuanxin.FormInput
import com.selvovel.nuanxin.FormLabelSelection
import com.selvovel.nuanxin.FormMedias
import com.selvovel.nuanxin.FormSelection
import com.selvovel.nuanxin.HSpacer
import com.selvovel.nuanxin.HorizontalCompoundText
import com.selvovel.nuanxin.LabelOption
import com.selvovel.nuanxin.MipmapImage
import com.selvovel.nuanxin.R
import com.selvovel.nuanxin.TheTextField
import com.selvovel.nuanxin.TouchableOpacity
import com.selvovel.nuanxin.VSpacer
import com.selvovel.nuanxin.api.PersonImage
import com.selvovel.nuanxin.api.PersonVideo
import java.util.Locale

/**
 * A top-level snapshot list, so one instance is shared by every reader in the process, and
 * composables that read it recompose when items are added, removed or replaced. It starts with
 * five fixed options.
 */
val labelOptions: SnapshotStateList<LabelOption> = mutableStateListOf(
    LabelOption("清纯可爱"),
    LabelOption("攻略王"),
    LabelOption("会游泳"),
    LabelOption("不抽烟"),
    LabelOption("男友力"),
)

/**
 * A controlled form: each text row sends raw keystrokes to its on...Changed callback, and each
 * picker row only calls its onPick... callback, leaving the dialog and the new value to the
 * caller. The labels and constellation parameters may be null; they fall back to an empty list and
 * an empty string below.
 */
@Composable fun CardUserInfo(
    modifier: Modifier = Modifier,
    labels : List<String>? = null,
    constellation : String? = null,
    avatar : String,
    nickName : String,
    gender : String,
    marriage : String,
    height : String,
    birthday : String,
    weight : String,
    income : String,
    location : String,
    job : String,
    emotion : String,
    ownHouse : String,
    ownCar : String,
    onPickAvatar: () -> Unit = {},
    onNickNameChanged: (String) -> Unit = {},
    onPickGender: () -> Unit = {},
    onPickBirthday : () -> Unit = {},
    onHeightChanged : (String) -> Unit = {},
    onWeightChanged : (String) -> Unit = {},
    onJobChanged : (String) -> Unit = {},
    onPickEmotion: () -> Unit = {},
    onPickMarriage: () -> Unit = {},
    onPickOwnHouse: () -> Unit = {},
    onPickOwnCar: () -> Unit = {},
    onPickLocation: () -> Unit = {},
    onPickIncome : () -> Unit = {},
    onPickLabels : () -> Unit = {},
    onPickConstellation: () -> Unit = {}
){
    // Only packageName is used from the context. It decides between the income and job rows and
    // whether the house and car rows show.
    val context = LocalContext.current
    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(Color.White,RoundedCornerShape(8.dp))
    ) {
        // When FEATURE_V2 is on, no avatar row is drawn, and avatar and onPickAvatar are then
        // ignored.
        if (!BuildConfig.FEATURE_V2) {
            FormImageSelection(Modifier.padding(horizontal = 16.dp, vertical = 12.dp), "头像", avatar, onPickAvatar)
        }
        FormInput(
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 12.dp),
            title = "昵称",
            value = nickName,
            onValueChanged = onNickNameChanged
        )
        // The fourth argument is passed by position, so its meaning comes from FormSelection's
        // parameter order. Reordering that signature would silently change this row.
        FormSelection(
            Modifier.padding(horizontal = 16.dp, vertical = 12.dp),
            "性别",
            gender,
            false,
            onClick = onPickGender
        )
        FormSelection(
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 12.dp),
            title = "生日",
            value = birthday,
            onClick = onPickBirthday
        )
        // KeyboardType.Number only shapes the on-screen keyboard. The value stays a String and is
        // passed through unparsed, so "166.5" is shown as given and any checking of the typed text
        // is left to onHeightChanged.
        FormInput(
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 12.dp),
            title = "身高",
            value = height,
            endLabel = "cm",
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
            onValueChanged = onHeightChanged,
        )
        // Same handling as height: a numeric keyboard, a "kg" suffix and no parsing here.
        FormInput(
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 12.dp),
            title = "体重",
            value = weight,
            endLabel = "kg",
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
            onValueChanged = onWeightChanged,
        )
        // The main app asks for income, other packages ask for the job instead
        if (context.packageName == "com.selvovel.nuanxin") {
            // Income is chosen from a picker, while the job row in the other branch is typed
            // freely. The unused value and callback of whichever branch is skipped are simply
            // ignored.
            FormSelection(
                modifier = Modifier.padding(horizontal = 16.dp, vertical = 12.dp),
                title = "年收入",
                value = income,
                onClick = onPickIncome,
            )
        } else {
            FormInput(
                modifier = Modifier.padding(horizontal = 16.dp, vertical = 12.dp),
                title = "职业",
                value = job,
                onValueChanged = onJobChanged,
            )
        }
        // A null constellation shows as an empty value rather than being hidden, so the row is
        // always present.
        FormSelection(
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 12.dp),
            title = "星座",
            value = constellation ?: "",
            onClick = onPickConstellation
        )
        // Null labels become an empty list, so the row still renders and can be tapped to pick
        // labels.
        FormLabelSelection(
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 12.dp),
            title = "形象标签",
            value = labels ?: listOf(),
            onClick = onPickLabels
        )
        FormSelection(
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 12.dp),
            title = "所在地",
            value = location,
            onClick = onPickLocation
        )
        FormSelection(
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 12.dp),
            title = "婚姻",
            value = marriage,
            onClick = onPickMarriage
        )
        FormSelection(
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 12.dp),
            title = "情感",
            value = emotion,
            onClick = onPickEmotion
        )
        // Both ownership rows are hidden together for the "app.chat.v3" package. In that case
        // ownHouse, ownCar and their callbacks have no effect.
        if (context.packageName != "app.chat.v3") {
            FormSelection(
                modifier = Modifier.padding(horizontal = 16.dp, vertical = 12.dp),
                title = "是否购房",
                value = ownHouse,
                onClick = onPickOwnHouse
            )
            FormSelection(
                modifier = Modifier.padding(horizontal = 16.dp, vertical = 12.dp),
                title = "是否购车",
                value = ownCar,
                onClick = onPickOwnCar
            )
        }
    }
}

/**
 * The image field of each PersonImage is parsed as a Uri twice: once per item for its thumbnail
 * and once for the whole list when previewing. Because of this, the preview opens on the tapped
 * index with all photos available to swipe. With the default coinName and showHint true, the hint
 * reads "上传4张+3钻石"; with showHint false, no hint is passed.
 */
@Composable fun CardUserImages(
    modifier: Modifier = Modifier,
    coinName: String = "钻石",
    showHint: Boolean = false,
    images: List<PersonImage>,
    onAddMedia: () -> Unit,
    onDeleteMedia: (PersonImage) -> Unit
) {
    val context = LocalContext.current
    // The card allows up to 8 photos and makes each one removable. Deletion only calls
    // onDeleteMedia with the item, so the caller must drop it from images.
    FormMedias(
        modifier = modifier
            .background(Color.White, RoundedCornerShape(8.dp))
            .padding(horizontal = 16.dp, vertical = 12.dp),
        model = images,
        title = "本人相册",
        subtitle = "请上传您的生活照片（可选填）",
        onPreview = { index, list ->
            MediaPreviewActivity.forward(context, index, list.map { Uri.parse(it.image) })
        },
        imageExtractor = { Uri.parse(it.image) },
        hintText = if (showHint) "上传4张+3$coinName" else null,
        maxCount = 8,
        removable = true,
        onAddMedia = onAddMedia,
        onDeleteMedia = onDeleteMedia
    )
}

/**
 * A controlled multi-line text field: the shown text is always the value argument, so
 * onValueChanged must store the new text or typing will not appear. The 96dp fixed height with at
 * most 5 lines keeps the card from growing as text is added.
 */
@Composable fun CardAnnouncement(modifier: Modifier = Modifier, value: String, onValueChanged : (String) -> Unit) {
    Column(
        modifier = modifier
            .background(Color.White, RoundedCornerShape(8.dp))
            .padding(horizontal = 16.dp, vertical = 12.dp)
    ) {
        Text(
            "交友宣言",
            color = Color(0xFF1D2129),
            fontSize = 14.sp,
            fontWeight = FontWeight.Bold
        )
        VSpacer()
        Divider(color = Color(0xFFE7E7E7))
        VSpacer()
        TheTextField(
            modifier = Modifier
                .fillMaxWidth()
                .height(96.dp),
            value = value,
            placeholder = "请输入内容",
            singleLine = false,
            onValueChange = onValueChanged,
            placeholderColor = Color(0x66000000),
            contentAlignment = Alignment.TopStart,
            maxLines = 5
        )
    }
}

/**
 * Mirrors CardUserImages but reads each item's video field, marks the media as video for
 * FormMedias, caps the list at 6 and shows no hint.
 */
@Composable fun CardUserVideos(modifier: Modifier = Modifier, videos: List<PersonVideo>, onAddMedia: () -> Unit, onDeleteMedia: (PersonVideo) -> Unit) {
    val context = LocalContext.current
    FormMedias(
        modifier = modifier
            .background(Color.White, RoundedCornerShape(8.dp))
            .padding(horizontal = 16.dp, vertical = 12.dp),
        model = videos,
        title = "本人视频",
        subtitle = "请上传您的视频（可选填）",
        onPreview = { index, list ->
            MediaPreviewActivity.forward(context, index, list.map { Uri.parse(it.video) })
        },
        imageExtractor = { Uri.parse(it.video) },
        isVideo = true,
        maxCount = 6,
        removable = true,
        onAddMedia = onAddMedia,
        onDeleteMedia = onDeleteMedia
    )
}

/**
 * Two rows: a title with an optional bonus chip, then either a placeholder text or the playable
 * signature, followed by the add button. The add button is shown whether or not a voice exists, so
 * recording again is always possible. voiceDuration is only used when voice is non-null.
 */
@Composable fun CardUserVoice(modifier: Modifier = Modifier, coinName: String = "钻石", voice: Uri? = null, voiceDuration: Int = 0, showHint: Boolean = true, onAddVoice: () -> Unit = {}, onPlayVoice: (Uri) -> Unit = {}) {
    Column(
        modifier = modifier
            .background(Color.White, RoundedCornerShape(8.dp))
            .padding(
                horizontal = 16.dp,
                vertical = 12.dp
            ),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                "语音签名",
                color = Color(0xFF1D2129),
                fontSize = 14.sp,
                fontWeight = FontWeight.Bold
            )
            if (showHint) {
                HorizontalCompoundText(
                    modifier = Modifier
                        .background(Color(0xFFFFEDEE), RoundedCornerShape(50))
                        .padding(horizontal = 12.dp, vertical = 2.dp),
                    startIcon = R.mipmap.v2_ic_dimond
                ) {
                    // coinName is interpolated, so a coinName of "钻石" produces "完成录制+3钻石".
                    Text(
                        text = "完成录制+3$coinName",
                        color = Color(0xFFEC4F53),
                        fontSize = 9.sp,
                        lineHeight = 9.sp,
                    )
                }
            }
        }
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            if(voice == null) {
                Text(
                    text = "添加语音签名更吸引异性哦~",
                    color = Color(0x66000000),
                    fontSize = 12.sp
                )
            }else{
                // Inside this branch voice is smart-cast to non-null, so onPlayVoice always
                // receives a real Uri.
                TouchableOpacity(onClick={onPlayVoice(voice)}){
                    V2UserVoiceSignature(
                        voice = voice,
                        duration = voiceDuration
                    )
                }
            }
            TouchableOpacity(onClick = onAddVoice) {
                AddVoiceSignature()
            }
        }
    }
}

/**
 * Draws a progress bar with a badge placed along it. percent is a fraction (0.25 means a quarter),
 * used both as the bar's progress and for the badge position.
 */
@Composable fun ProfileCompletion(modifier: Modifier = Modifier, percent: Float = 0.25f) {
    Row(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            "完善资料",
            color = Color(0xFF666666),
            fontSize = 12.sp
        )
        HSpacer()
        Box(
            modifier = Modifier.weight(1f),
            contentAlignment = Alignment.CenterStart
        ) {
            LinearProgressIndicator(
                progress = percent,
                modifier = Modifier.fillMaxWidth(),
                color = Color(0xFFEF6CFF),
                backgroundColor = Color(0xFFD9D9D9),
                strokeCap = StrokeCap.Round
            )
            // The badge is positioned by splitting the leftover width with weighted spacers of
            // percent and 1 - percent. For percent = 0.25, the weights are 0.25 and 0.75, so the
            // free space splits 1:3 and the badge sits about a quarter of the way along.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // Compose rejects a weight of zero, so the weight is raised to 0.001 when percent
                // is 0. This keeps the badge at the start without failing.
                Spacer(modifier = Modifier.weight(percent.coerceAtLeast(0.001f)))
                Text(
                    text = String.format(Locale.getDefault(), "%.0f%%", percent * 100),
                    modifier = Modifier
                        .background(Color.White, RoundedCornerShape(50))
                        .border(1.dp, Color(0xFFFE83A1), RoundedCornerShape(50))
                        .padding(horizontal = 8.dp, vertical = 2.dp),
                    color = Color(0xFFFE83A1),
                    fontSize = 10.sp,
                    lineHeight = 10.sp
                )
                // At exactly 1f the trailing weight would be zero, so the spacer is left out and
                // the badge is pushed to the end. Values just below 1, such as 0.999, still get a
                // small positive weight.
                if (percent != 1f) {
                    Spacer(modifier = Modifier.weight(1 - percent))
                }
            }
        }
    }
}

/**
 * The whole 75dp avatar box is one tap target calling onChangeAvatar. The camera icon is overlaid
 * at its bottom-end corner inside the same box.
 */
@Composable fun AvatarEditor(modifier: Modifier = Modifier, coinName: String = "钻石", showBonus: Boolean = true, avatar: String = "", onChangeAvatar: () -> Unit = {}) {
    Column(
        modifier = modifier,
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        TouchableOpacity(onClick = onChangeAvatar) {
            Box(
                modifier = Modifier.size(75.dp),
                contentAlignment = Alignment.TopStart
            ) {
                Avatar(url = avatar, size = 75.dp)
                MipmapImage(R.mipmap.v2_ic_camera, modifier = Modifier.align(Alignment.BottomEnd))
            }
        }
        Text(
            text = "点击更换头像",
            color = Color(0xFFDF5BFE),
            fontSize = 14.sp,
        )
        // The bonus chip uses the same styling and interpolation as the voice card's hint; the
        // default coinName gives "上传头像+3钻石".
        if (showBonus) {
            HorizontalCompoundText(
                modifier = Modifier
                    .background(Color(0xFFFFEDEE), RoundedCornerShape(50))
                    .padding(horizontal = 12.dp, vertical = 2.dp),
                startIcon = R.mipmap.v2_ic_dimond
            ) {
                Text(
                    text = "上传头像+3$coinName",
                    color = Color(0xFFEC4F53),
                    fontSize = 9.sp,
                    lineHeight = 9.sp,
                )
            }
        }
    }
}

/**
 * Passing a non-null Uri makes the preview show the playable signature branch instead of the
 * placeholder text.
 */
@Preview @Composable fun PreviewCardUserVoice() {
    CardUserVoice(voice = Uri.parse("none"), voiceDuration = 12)
}

/**
 * labels and constellation are left null here, so those rows render empty. The income or job row
 * that shows depends on the package the preview runs under.
 */
@Preview @Composable fun PreviewCardUserInfo() {
    CardUserInfo(
        avatar = "",
        nickName = "Abc",
        gender = "男",
        marriage = "未婚",
        height = "166.5",
        birthday = "1989-09-09",
        weight ="80.2",
        income ="5万一下",
        location ="杭州",
        job = "牛马",
        emotion = "保密",
        ownHouse = "否",
        ownCar = "否",
    )
}

@Preview @Composable fun PreviewCardImages() {
    CardUserImages(modifier = Modifier.fillMaxWidth(), images = listOf(), onAddMedia = { }, onDeleteMedia = { })
}

@Preview @Composable fun PreviewCardVideos() {
    // A single video entry keeps the list non-empty, so the preview shows a filled item next to
    // the add slot.
    CardUserVideos(modifier = Modifier.fillMaxWidth(), videos = listOf(PersonVideo(0, "", "")), onAddMedia = { }, onDeleteMedia = { })
}

@Preview @Composable fun PreviewCardAnnouncement() {
    CardAnnouncement(modifier = Modifier.fillMaxWidth(), value = "", onValueChanged = {})
}
