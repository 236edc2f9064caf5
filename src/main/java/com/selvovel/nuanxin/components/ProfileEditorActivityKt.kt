package com.selvovel.nuanxin.components

import android.app.Activity
import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.github.gzuliyujiang.wheelpicker.AddressPicker
import com.selvovel.nuanxin.AudioPlayer
import com.selvovel.nuanxin.BuildConfig
import com.selvovel.nuanxin.BirthdayPicker
import com.selvovel.nuanxin.PickerItem
import com.selvovel.nuanxin.SingleItemPicker
import com.selvovel.nuanxin.SoftKeyboardHolder
import com.selvovel.nuanxin.TheBottomSheet
import com.selvovel.nuanxin.VSpacer
import com.selvovel.nuanxin.api.LoginInfo
import com.selvovel.nuanxin.api.PersonImage
import com.selvovel.nuanxin.api.PersonVideo

/**
 * Edits the profile form without holding its data. Every field change reports a full modified copy
 * of loginInfo through onFormChanged. Media, voice and avatar actions are passed to the caller.
 * Only the picker visibility flags live here.
 */
@Composable
fun ProfileEditorActivityBody(
    modifier: Modifier = Modifier,
    loginInfo: LoginInfo,
    onFormChanged: (LoginInfo) -> Unit = {},
    onAddVoice: () -> Unit,  // 回调
    onAddImage: () -> Unit,
    onAddVideo: () -> Unit,
    onDeleteImage: (item: PersonImage) -> Unit,
    onDeleteVideo: (item: PersonVideo) -> Unit,
    onPickAvatar: () -> Unit,
    keyboardHeight: Int = 0,
) {
    val context = LocalContext.current

    val genderPickerVisibility = remember { mutableStateOf(false) }
    val birthdayPickerVisibility = remember { mutableStateOf(false) }
    val marriagePickerVisibility = remember { mutableStateOf(false) }
    val emotionPickerVisibility = remember { mutableStateOf(false) }
    val housePickerVisibility = remember { mutableStateOf(false) }
    val carPickerVisibility = remember { mutableStateOf(false) }
    val incomePickerVisibility = remember { mutableStateOf(false) }

    // Keyed on the list itself so a null list becomes empty. It is recomputed only when the list
    // reference changes.
    val images = remember(loginInfo.geren_xiangce_image_list) {
        loginInfo.geren_xiangce_image_list ?: listOf()
    }
    val videos = remember(loginInfo.geren_xiangce_video_list) {
        loginInfo.geren_xiangce_video_list ?: listOf()
    }

    // Built once for the lifetime of this composition. The emotion picker and qingganIndex both
    // rely on this exact order.
    val goom_qingganItems = remember {
        listOf(
            PickerItem(0, "无伴侣"),
            PickerItem(1, "考虑中"),
            PickerItem(2, "热恋"),
        )
    }
    // Matches by label text, not key, because the emotion picker stores item.value in qinggan. A
    // stored "热恋" maps back to index 2. An unknown or null value gives -1.
    val qingganIndex = remember(loginInfo.qinggan) {
        goom_qingganItems.indexOfFirst { it.value == loginInfo.qinggan }
    }

    val yesNoItems = remember {
        listOf(
            PickerItem(1, "是"),
            PickerItem(0, "否"),
        )
    }
    // yesNoItems lists "是" first, so key and index differ and the lookup must go by key. A null
    // is_goufang counts as 0 and finds "否" at index 1.
    val goufangIndex = remember(loginInfo.is_goufang) {
        yesNoItems.indexOfFirst { it.key == (loginInfo.is_goufang ?: 0) }
    }
    val goucheIndex = remember(loginInfo.is_gouche) {
        yesNoItems.indexOfFirst { it.key == (loginInfo.is_gouche ?: 0) }
    }

    val incomeItems = remember {
        listOf(
            PickerItem(0, "5万以下"),
            PickerItem(0, "5万~10万"),
            PickerItem(0, "10万~20万"),
            PickerItem(0, "20万~30万"),
            PickerItem(0, "30万~50万"),
            PickerItem(0, "50万~100万"),
            PickerItem(0, "1000万以上"),
        )
    }

    DisposableEffect(Unit) {
        onDispose { }
    }



    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        // weight(1f) gives the scrolling column a bounded height, namely what is left after
        // SoftKeyboardHolder. verticalScroll needs that bound.
        Column(
            modifier = androidx.compose.ui.Modifier
                .weight(1f)
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 16.dp, vertical = 0.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            VSpacer()

            val avatar = loginInfo.avatar ?: ""
            val nickname = loginInfo.nickname ?: ""
            // 1 and 2 are the same keys the gender picker writes.
            val genderText = when (loginInfo.gender) {
                1 -> "男"
                2 -> "女"
                else -> "未知"
            }
            val birthday = loginInfo.birthday ?: "保密"
            val height = loginInfo.shengao ?: ""
            val weight = loginInfo.tizhong ?: ""
            val occupation = loginInfo.zhiye ?: "未知"
            val income = loginInfo.nianshouru ?: "未知"
            val city = loginInfo.suozaidi_city ?: "未知"
            val qinggan = loginInfo.qinggan ?: "未知"
            // 0 and 1 are the same keys the marriage picker writes.
            val marriageText = when (loginInfo.hunyin) {
                0 -> "未婚"
                1 -> "已婚"
                else -> "保密"
            }
            val isHouse = when (loginInfo.is_goufang) {
                0 -> "否"
                1 -> "是"
                else -> "未知 "
            }
            val isCar = when (loginInfo.is_gouche) {
                0 -> "否"
                1 -> "是"
                else -> "未知 "
            }

            // These handlers are rebuilt on every composition because each copies the current
            // loginInfo. The caller must pass the copy it receives back in as loginInfo. Otherwise
            // the next edit starts from the old snapshot and drops the previous change.
            val onNicknameChange: (v: String) -> Unit = {
                onFormChanged(loginInfo.copy(nickname = it))
            }
            val onHeightChange: (v: String) -> Unit = {
                onFormChanged(loginInfo.copy(shengao = it))
            }
            val onWeightChange: (v: String) -> Unit = {
                onFormChanged(loginInfo.copy(tizhong = it))
            }
            val onIncomeChange: (v: String) -> Unit = {
                onFormChanged(loginInfo.copy(nianshouru = it))
            }

            // These capture only the remembered state holders, so one instance can be kept across
            // recompositions. Handlers that read loginInfo are deliberately left unremembered.
            val onGenderClick = remember { { genderPickerVisibility.value = true } }
            val onBirthdayClick = remember { { birthdayPickerVisibility.value = true } }
            val onEmotionClick = remember { { emotionPickerVisibility.value = true } }
            val onMarriageClick = remember { { marriagePickerVisibility.value = true } }
            val onHouseClick = remember { { housePickerVisibility.value = true } }
            val onCarClick = remember { { carPickerVisibility.value = true } }
            // Requires LocalContext to be an Activity itself; the cast throws otherwise. A new
            // picker is built on each click, and only the picked city's name is written back. The
            // other two picked values are ignored.
            val onAreaClick = {
                val activity = context as Activity
                val picker = AddressPicker(activity)
                picker.setAddressMode(1)
                picker.setOnAddressPickedListener { _, city, _ ->
                    onFormChanged(loginInfo.copy(
                        suozaidi_city = city.name
                    ))
                }
                picker.show()
            }
            val onIncomeClick = remember { { incomePickerVisibility.value = true } }

            CardUserInfo(
                modifier = Modifier.fillMaxWidth(),
                avatar = avatar,
                nickName = nickname,
                gender = genderText,
                marriage = marriageText,
                height = height,
                birthday = birthday,
                weight = weight,
                income = income,
                location = city,
                job = occupation,
                emotion = qinggan,
                ownHouse = isHouse,
                ownCar = isCar,
                onPickAvatar = onPickAvatar,
                onNickNameChanged = onNicknameChange,
                onPickGender = onGenderClick,
                onPickBirthday = onBirthdayClick,
                onHeightChanged = onHeightChange,
                onWeightChanged = onWeightChange,
                onJobChanged = { onFormChanged(loginInfo.copy(zhiye = it)) },
                onPickEmotion = onEmotionClick,
                onPickMarriage = onMarriageClick,
                onPickOwnHouse = onHouseClick,
                onPickOwnCar = onCarClick,
                onPickLocation = onAreaClick,
                onPickIncome = onIncomeClick,
            )

            // The voice card needs both the build flag and gender 2.
            if (BuildConfig.FEATURE_VOICE_SIGNATURE) {
                if (loginInfo.gender == 2) {
                    VSpacer(16.dp)

                    // A null or empty user_voice passes null, so Uri.parse never sees an empty
                    // string.
                    CardUserVoice(
                        voice = if (loginInfo.user_voice.isNullOrEmpty())
                            null else Uri.parse(loginInfo.user_voice!!),
                        voiceDuration = loginInfo.user_voice_shichang,
                        onAddVoice = onAddVoice,
                        onPlayVoice = { AudioPlayer.startPlay(context, it) },
                    )
                }
            }

            VSpacer(12.dp)
            CardUserImages(
                Modifier.fillMaxWidth(),
                images = images,
                onAddMedia = onAddImage,
                onDeleteMedia = onDeleteImage,
            )

            VSpacer(12.dp)
            CardUserVideos(
                Modifier.fillMaxWidth(),
                videos = videos,
                onAddMedia = onAddVideo,
                onDeleteMedia = onDeleteVideo
            )

            VSpacer(12.dp)
            val jiaoyou_xuanyan = loginInfo.jiaoyou_xuanyan ?: ""
            val onAnnouncementChange: (String) -> Unit = { str ->
                onFormChanged(loginInfo.copy(jiaoyou_xuanyan = str))
            }
        // 签名信息
            CardAnnouncement(
                modifier = Modifier.fillMaxWidth(),
                value = jiaoyou_xuanyan,
                onValueChanged = onAnnouncementChange,
            )
            VSpacer(12.dp)
        }

        // Kept outside the scrolling column so it stays at the bottom while the content scrolls.
        SoftKeyboardHolder(keyboardHeight = keyboardHeight)
    }

//     生理性别
    if (genderPickerVisibility.value) {
        // Each sheet is composed only while its flag is true. Selecting and dismissing both clear
        // the flag, which removes the sheet.
        TheBottomSheet(
            visibleState = genderPickerVisibility
        ) {
            val modifier = Modifier
                .fillMaxWidth()

            // A null gender becomes 0, which matches no item. indexOfFirst then gives -1, and
            // coerceAtLeast(0) preselects "男".
            val gender = loginInfo.gender ?: 0
            val gender_PickerItems = listOf(
                PickerItem(1, "男"),
                PickerItem(2, "女"),
            )
            // A key that is not an Int stores null for gender. The same applies to the other
            // pickers that cast item.key.
            val select: (index: Int, item: PickerItem) -> Unit = { index: Int, item: PickerItem ->
                onFormChanged(loginInfo.copy(gender = item.key as? Int))
                genderPickerVisibility.value = false
            }
            val dismiss = remember { { genderPickerVisibility.value = false } }

            com.selvovel.nuanxin.SingleItemPicker(
                modifier = modifier,
                model = gender_PickerItems,
                current = gender_PickerItems.indexOfFirst { it.key == gender }.coerceAtLeast(0),
                onPick = select,
                onCancel = dismiss,
            )
        }

    }

    // 婚姻状况
    if (marriagePickerVisibility.value) {
        TheBottomSheet(
            visibleState = marriagePickerVisibility
        ) {
            val modifier = Modifier
                .fillMaxWidth()

            val selectedIndex = loginInfo.hunyin ?: 0
            val marriageItems = listOf(
                PickerItem(0, "未婚"),
                PickerItem(1, "已婚"),
            )
            val select: (index: Int, item: PickerItem) -> Unit = { index: Int, item: PickerItem ->
                onFormChanged(loginInfo.copy(hunyin = item.key as? Int))
                marriagePickerVisibility.value = false
            }
            val dismiss = remember { { marriagePickerVisibility.value = false } }

            com.selvovel.nuanxin.SingleItemPicker(
                modifier = modifier,
                model = marriageItems,
                current = selectedIndex,
                onPick = select,
                onCancel = dismiss,
            )
        }

    }

//出生日期
    if (birthdayPickerVisibility.value) {
        TheBottomSheet(
            visibleState = birthdayPickerVisibility
        ) {
            // Takes 40% of the available height.
            val modifier = Modifier
                .fillMaxWidth()
                .fillMaxHeight(0.4f)
                .background(Color.White, RoundedCornerShape(24.dp))

            val onDismiss = remember { { birthdayPickerVisibility.value = false } }
            // Month and day are not zero-padded: 1995, 3, 7 gives "1995-3-7".
            val onConfirm: (year: Int, month: Int, day: Int) -> Unit = { year, month, day ->
                onFormChanged(loginInfo.copy(birthday = "$year-$month-$day"))
                birthdayPickerVisibility.value = false
            }

            com.selvovel.nuanxin.BirthdayPicker(
                modifier = modifier,
                cancelButton = true,
                confirmButton = true,
                onCancel = onDismiss,
                onValueChanged = onConfirm
            )
        }
    }
    // 交友期望
    if (emotionPickerVisibility.value) {
        TheBottomSheet(
            visibleState = emotionPickerVisibility
        ) {
            val modifier = Modifier
                .fillMaxWidth()
                .background(Color.White, RoundedCornerShape(24.dp))

            // -1 from qingganIndex becomes 0, so an unmatched or missing qinggan preselects "无伴侣".
            val selectedIndex = qingganIndex.coerceAtLeast(0)
            val select: (index: Int, item: PickerItem) -> Unit = { index: Int, item: PickerItem ->
                onFormChanged(loginInfo.copy(qinggan = item.value))
                emotionPickerVisibility.value = false
            }
            val dismiss = remember { { emotionPickerVisibility.value = false } }

            com.selvovel.nuanxin.SingleItemPicker(
                modifier = modifier,
                model = goom_qingganItems,
                current = selectedIndex,
                onPick = select,
                onCancel = dismiss,
            )
        }

    }
    //  购房情况
    if (housePickerVisibility.value) {
        TheBottomSheet(
            visibleState = housePickerVisibility
        ) {
            val modifier = Modifier
                .fillMaxWidth()
                .background(Color.White, RoundedCornerShape(24.dp))

            val selectedIndex = goufangIndex.coerceAtLeast(0)
            val select: (index: Int, item: PickerItem) -> Unit = { index: Int, item: PickerItem ->
                onFormChanged(loginInfo.copy(is_goufang = item.key as? Int))
                housePickerVisibility.value = false
            }
            val dismiss = remember { { housePickerVisibility.value = false } }

            com.selvovel.nuanxin.SingleItemPicker(
                modifier = modifier,
                model = yesNoItems,
                current = selectedIndex,
                onPick = select,
                onCancel = dismiss,
            )
        }

    }
    //  购车情况
    if (carPickerVisibility.value) {
        TheBottomSheet(
            visibleState = carPickerVisibility
        ) {
            val modifier = Modifier
                .fillMaxWidth()
                .background(Color.White, RoundedCornerShape(24.dp))

            val selectedIndex = goucheIndex.coerceAtLeast(0)
            val select: (index: Int, item: PickerItem) -> Unit = { index: Int, item: PickerItem ->
                onFormChanged(loginInfo.copy(is_gouche = item.key as? Int))
                carPickerVisibility.value = false
            }
            val dismiss = remember { { carPickerVisibility.value = false } }

            com.selvovel.nuanxin.SingleItemPicker(
                modifier = modifier,
                model = yesNoItems,
                current = selectedIndex,
                onPick = select,
                onCancel = dismiss,
            )
        }

    }

    if (incomePickerVisibility.value) {
        TheBottomSheet(
            visibleState = incomePickerVisibility
        ) {
            val modifier = Modifier
                .fillMaxWidth()
                .background(Color.White, RoundedCornerShape(24.dp))

            val selectedIndex = 0
            // Stores the label text rather than the key, so nianshouru holds the same string the
            // card displays.
            val select: (index: Int, item: PickerItem) -> Unit = { index: Int, item: PickerItem ->
                onFormChanged(loginInfo.copy(nianshouru = item.value))
                incomePickerVisibility.value = false
            }
            val dismiss = remember { { incomePickerVisibility.value = false } }

            com.selvovel.nuanxin.SingleItemPicker(
                modifier = modifier,
                model = incomeItems,
                current = selectedIndex,
                onPick = select,
                onCancel = dismiss,
            )
        }

    }

}
