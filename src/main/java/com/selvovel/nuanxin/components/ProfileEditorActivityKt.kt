/*
 * Builds the Compose screens for editing a profile: two editor bodies, a simpler list-style
 * profile screen, and previews. Each editor body lays out a scrolling form of cards above a
 * keyboard spacer. The bodies keep no copy of the profile: every edit goes out through
 * onFormChanged as loginInfo.copy with one field changed, so the caller must pass the updated
 * LoginInfo back in before the form shows the change. Fields that are picked rather than typed
 * flip a remembered Boolean MutableState, which composes a TheBottomSheet holding a picker, and
 * each pick or cancel sets that flag back to false. Area and constellation fields instead open
 * wheelpicker dialogs, which require the composition's context to be an Activity.
 */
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
import androidx.compose.foundation.layout.aspectRatio
import com.github.gzuliyujiang.wheelpicker.ConstellationPicker
import com.github.gzuliyujiang.wheelpicker.entity.ConstellationEntity
import com.selvovel.nuanxin.LabelPicker
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.ui.unit.sp
import com.selvovel.nuanxin.HSpacer
import com.selvovel.nuanxin.MipmapImage
import com.selvovel.nuanxin.R
import com.selvovel.nuanxin.utils.pick
import androidx.compose.ui.tooling.preview.Preview
import com.selvovel.nuanxin.Background

/**
 * First editor body. It keeps one remembered visibility flag per bottom-sheet picker and reads
 * every displayed value from loginInfo. Media adds and deletes, voice recording and avatar choice
 * go straight to the caller's callbacks.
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
    // Used by the area picker, which casts it to Activity, and by voice playback.
    val context = LocalContext.current

    // These flags survive recomposition because they are remembered. Each starts false again if
    // this composable leaves composition and comes back.
    val genderPickerVisibility = remember { mutableStateOf(false) }
    val birthdayPickerVisibility = remember { mutableStateOf(false) }
    val marriagePickerVisibility = remember { mutableStateOf(false) }
    val emotionPickerVisibility = remember { mutableStateOf(false) }
    val housePickerVisibility = remember { mutableStateOf(false) }
    val carPickerVisibility = remember { mutableStateOf(false) }
    val incomePickerVisibility = remember { mutableStateOf(false) }

    // Keyed on the list itself, so a new list from the caller is picked up. A null list becomes an
    // empty one, so the media cards always receive a list.
    val images = remember(loginInfo.geren_xiangce_image_list) {
        loginInfo.geren_xiangce_image_list ?: listOf()
    }
    val videos = remember(loginInfo.geren_xiangce_video_list) {
        loginInfo.geren_xiangce_video_list ?: listOf()
    }

    // Keys 0 to 2 with display text. The qinggan field stores the text (value), not the key, which
    // is why the index lookup below matches on value.
    val goom_qingganItems = remember {
        listOf(
            PickerItem(0, "无伴侣"),
            PickerItem(1, "考虑中"),
            PickerItem(2, "热恋"),
        )
    }
    // Example: qinggan "考虑中" gives 1, while null or any unmatched text gives -1, which the emotion
    // sheet clamps to 0.
    val qingganIndex = remember(loginInfo.qinggan) {
        goom_qingganItems.indexOfFirst { it.value == loginInfo.qinggan }
    }

    // Key 1 is listed first, so an answer's index is not its key: key 0 sits at index 1.
    val yesNoItems = remember {
        listOf(
            PickerItem(1, "是"),
            PickerItem(0, "否"),
        )
    }
    // A null is_goufang is treated as 0, so it resolves to index 1 ("否"), although the form text
    // shows the fallback label for null.
    val goufangIndex = remember(loginInfo.is_goufang) {
        yesNoItems.indexOfFirst { it.key == (loginInfo.is_goufang ?: 0) }
    }
    // Same lookup for is_gouche; for example, is_gouche 1 gives index 0.
    val goucheIndex = remember(loginInfo.is_gouche) {
        yesNoItems.indexOfFirst { it.key == (loginInfo.is_gouche ?: 0) }
    }

    // Every entry has key 0, so only the text (value) tells them apart, and the income sheet
    // writes that text into nianshouru.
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



    // The scrolling form takes the remaining height through weight and the keyboard spacer sits
    // below it, so any height SoftKeyboardHolder takes comes out of the form area.
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        // weight(1f) gives this column a bounded height inside the outer Column, which
        // verticalScroll needs in order to scroll instead of growing.
        Column(
            modifier = androidx.compose.ui.Modifier
                .weight(1f)
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 16.dp, vertical = 0.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            VSpacer()

            // Display fallbacks: missing values show an empty string or a placeholder label. These
            // placeholders exist only on screen and are never written back into loginInfo.
            val avatar = loginInfo.avatar ?: ""
            val nickname = loginInfo.nickname ?: ""
            // Only gender codes 1 and 2 have labels; null and any other code show the unknown
            // label.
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
            // hunyin 0 and 1 have labels; null or any other value shows the third label.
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

            // The text-field handlers are rebuilt on every composition, so each one copies the
            // loginInfo of that pass. A remembered handler would keep copying an old profile and
            // overwrite edits made since.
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

            // These can be remembered once because they only set the remembered MutableState and
            // never read loginInfo.
            val onGenderClick = remember { { genderPickerVisibility.value = true } }
            val onBirthdayClick = remember { { birthdayPickerVisibility.value = true } }
            val onEmotionClick = remember { { emotionPickerVisibility.value = true } }
            val onMarriageClick = remember { { marriagePickerVisibility.value = true } }
            val onHouseClick = remember { { housePickerVisibility.value = true } }
            val onCarClick = remember { { carPickerVisibility.value = true } }
            // Not remembered, because its listener copies loginInfo. The cast throws
            // ClassCastException if the context is not an Activity. Only the second listener
            // argument is stored, by its name, into suozaidi_city; the first and third are
            // ignored.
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

            // Every value arrives as text. Taps on pickable rows only open the matching sheet,
            // while the free-text rows report each change through the handlers above.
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

            // The voice card needs both the build flag and gender 2. If either is false the card
            // is not composed, and onAddVoice cannot be reached from this body.
            if (BuildConfig.FEATURE_VOICE_SIGNATURE) {
                if (loginInfo.gender == 2) {
                    VSpacer(16.dp)

                    // The !! runs only after isNullOrEmpty returned false, so user_voice is
                    // non-null and non-empty at that point. Playback receives the card's Uri
                    // together with this context.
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
            // Receives the null-safe remembered list. A deletion is reported with its item, and
            // the list only changes once the caller sends a new loginInfo.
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

        // Sits outside the scrolling column, so it stays at the bottom rather than scrolling away
        // with the form.
        SoftKeyboardHolder(keyboardHeight = keyboardHeight)
    }

//     生理性别
    if (genderPickerVisibility.value) {
        // Each sheet below is composed only while its flag is true, and it is handed the same
        // MutableState that controls it.
        TheBottomSheet(
            visibleState = genderPickerVisibility
        ) {
            val modifier = Modifier
                .fillMaxWidth()

            // A null gender becomes 0, which matches no item, so indexOfFirst gives -1 and
            // coerceAtLeast(0) preselects the first item.
            val gender = loginInfo.gender ?: 0
            val gender_PickerItems = listOf(
                PickerItem(1, "男"),
                PickerItem(2, "女"),
            )
            // as? Int gives null for a non-Int key, so gender is cleared instead of the call
            // throwing; the sheet is then hidden.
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

            // hunyin is used directly as the list index. This works because keys 0 and 1 sit at
            // positions 0 and 1; a null hunyin opens at 0.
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
            // fillMaxHeight(0.4f) limits the date wheel to 40% of the available height, drawn on a
            // white rounded background.
            val modifier = Modifier
                .fillMaxWidth()
                .fillMaxHeight(0.4f)
                .background(Color.White, RoundedCornerShape(24.dp))

            val onDismiss = remember { { birthdayPickerVisibility.value = false } }
            // Month and day are not zero-padded, so the values 2000, 3, 7 are stored as
            // "2000-3-7".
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

            // Clamps the -1 from an unmatched qinggan to the first entry.
            val selectedIndex = qingganIndex.coerceAtLeast(0)
            // Stores item.value, the text, which matches how qinggan is looked up in qingganIndex.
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
            // Stores the key (1 or 0), not the label, so it matches the codes that isHouse maps.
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
            // Mirrors the house sheet for is_gouche, storing key 1 or 0.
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

            // Always opens on the first entry. Because every income key is 0, the current
            // nianshouru text is never matched to a row.
            val selectedIndex = 0
            // Stores the picked entry's text, since its key carries no distinction.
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

// V2 profile editor screen body: the remembered picker state, the profile form and
// the bottom-sheet pickers that edit it.
@Composable
fun V2ProfileEditorActivityBody(
    modifier: Modifier = Modifier,
    loginInfo: LoginInfo,
    onFormChanged: (LoginInfo) -> Unit = {},
    onAddImage: () -> Unit,
    onAddVideo: () -> Unit,
    onDeleteImage: (PersonImage) -> Unit,
    onDeleteVideo: (PersonVideo) -> Unit,
    onAddVoice: () -> Unit,
    onPickAvatar: () -> Unit,
    keyboardHeight: Int = 0
) {
    // Used for the package-name checks, the dialog pickers and voice playback.
    val context = LocalContext.current;
    // The in-app currency is named differently in some app variants
    val coinName = remember {
        // The match is exact on the package name; any other package gets the default label.
        when (context.packageName) {
            "app.chat.v3",
            "app.chat.by0311" -> "水晶"
            else -> "钻石"
        }
    }

    // One flag per sheet, as in the first body, plus an extra flag for the label sheet.
    val genderPickerVisibility = remember {
        mutableStateOf(false)
    }
    val birthdayPickerVisibility = remember {
        mutableStateOf(false)
    }

    val emotionPickerVisibility = remember {
        mutableStateOf(false)
    }

    val marriagePickerVisibility = remember {
        mutableStateOf(false)
    }

    val housePickerVisibility = remember {
        mutableStateOf(false)
    }

    val carPickerVisibility = remember {
        mutableStateOf(false)
    }

    val incomePickerVisibility = remember {
        mutableStateOf(false)
    }


    // Controls the label sheet, the only sheet here composed with false as its second argument.
    val labelsPickerVisibility = remember {
        mutableStateOf(false)
    }

    // Keyed on the whole loginInfo, so any field edit recomputes the list, unlike the first body,
    // which keys on the list. orEmpty turns null into an empty list.
    val images = remember(loginInfo) {
        loginInfo.geren_xiangce_image_list.orEmpty()
    }

    val videos = remember(loginInfo) {
        loginInfo.geren_xiangce_video_list.orEmpty()
    }


    // Same three entries as the first body. bax_idx matches on text because qinggan stores the
    // value, not the key.
    val bax = remember {
        listOf(
            PickerItem(0, "无伴侣"),
            PickerItem(1, "考虑中"),
            PickerItem(2, "热恋")
        )
    }


    // Recomputed only when qinggan changes. Unmatched text gives -1, which is clamped when the
    // sheet opens.
    var bax_idx = remember(loginInfo.qinggan) {
        bax.indexOfFirst { it.value == loginInfo.qinggan };
    }


    val yesNo = remember {
        listOf(
            PickerItem(1, "是"),
            PickerItem(0, "否")
        )
    }


    // A null is_goufang counts as 0, which is index 1 in yesNo; has_car below follows the same
    // rule for is_gouche.
    var has_house = remember(loginInfo.is_goufang) {
        yesNo.indexOfFirst { it.key == (loginInfo.is_goufang ?: 0) };
    }

    var has_car = remember(loginInfo.is_gouche) {
        yesNo.indexOfFirst { it.key == (loginInfo.is_gouche ?: 0) };
    }

    // All keys are 0, so the entries differ only by their text.
    var annualIncomes = remember {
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
        modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {

        Column(
            Modifier
                .weight(1f)
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {


            VSpacer()

            // ziliao_wanshan_num is divided by 100: 75 becomes 0.75f, and null becomes 0f.
            ProfileCompletion(
                Modifier,
                (loginInfo.ziliao_wanshan_num ?: 0) / 100f
            )

            VSpacer(16.dp)

            AvatarEditor(
                Modifier.align(Alignment.CenterHorizontally),
                coinName,
                false,
                loginInfo.avatar ?: "",
                onPickAvatar,
            )


            // Images and videos are both hidden for the one package name checked here. The two
            // checks use the same literal, so they only stay in step if both are edited together.
            if (context.packageName != "app.chat.by0311") {

                VSpacer(12.dp)
                CardUserImages(
                    Modifier.fillMaxWidth(),
                    coinName,
                    false,
                    images,
                    onAddImage,
                    onDeleteImage
                )
            }



            if (context.packageName != "app.chat.by0311") {

                VSpacer(12.dp)
                CardUserVideos(
                    Modifier.fillMaxWidth(),
                    videos,
                    onAddVideo,
                    onDeleteVideo
                )
            }



            VSpacer(16.dp)

            // Shown for every gender here, unlike the first body. A null or empty user_voice
            // passes a null Uri, and the trailing lambda plays the card's Uri.
            CardUserVoice(
                Modifier,
                coinName,
                if (loginInfo.user_voice == null || loginInfo.user_voice == "") null else Uri.parse(loginInfo.user_voice),
                loginInfo.user_voice_shichang,
                false,
                onAddVoice
            ) { uri ->
                AudioPlayer.startPlay(context, uri)
            }


            VSpacer(12.dp)


            // Arguments are positional: first the tags, the constellation, the avatar and the
            // display texts, then the callbacks in CardUserInfo's parameter order. Many of them
            // are Strings, so a reordering in CardUserInfo would still compile and would silently
            // swap fields.
            CardUserInfo(
                Modifier.fillMaxWidth(),
                loginInfo.biaoqian,
                loginInfo.xingzuo,
                loginInfo.avatar ?: "",
                loginInfo.nickname ?: "",
                when (loginInfo.gender) {
                    1 -> "男"
                    2 -> "女"
                    else -> "未知"
                },
                when (loginInfo.hunyin) {
                    0 -> "未婚"
                    1 -> "已婚"
                    else -> "保密"
                },
                loginInfo.shengao ?: "",
                loginInfo.birthday ?: "保密",
                loginInfo.tizhong ?: "",
                loginInfo.nianshouru ?: "未知",
                loginInfo.suozaidi_city ?: "未知",
                loginInfo.zhiye ?: "未知",
                loginInfo.qinggan ?: "未知",
                when (loginInfo.is_goufang) {
                    0 -> "否"
                    1 -> "是"
                    else -> "未知 "
                },
                when (loginInfo.is_gouche) {
                    0 -> "否"
                    1 -> "是"
                    else -> "未知 "
                },
                onPickAvatar,
                { onFormChanged(loginInfo.copy(nickname = it)) },
                { genderPickerVisibility.value = true },
                { birthdayPickerVisibility.value = true },
                { onFormChanged(loginInfo.copy(shengao = it)) },
                { onFormChanged(loginInfo.copy(tizhong = it)) },
                { onFormChanged(loginInfo.copy(zhiye = it)) },
                { emotionPickerVisibility.value = true },
                { marriagePickerVisibility.value = true },
                { housePickerVisibility.value = true },
                { carPickerVisibility.value = true },
                {
                    // Runs on tap, not during composition, so the Activity cast happens then and
                    // throws ClassCastException for any other context.
                    val picker = AddressPicker(context as Activity)
                    // 1: province and city only
                    picker.setAddressMode(1)
                    picker.setOnAddressPickedListener { _, city, _ ->
                        onFormChanged(loginInfo.copy(suozaidi_city = city.name))
                    }

                    picker.show();
                },
                { incomePickerVisibility.value = true },
                { labelsPickerVisibility.value = true },
                {
                    // The listener casts the picked item to ConstellationEntity and stores its
                    // name in xingzuo; an item of another type would throw at that cast.
                    val picker = ConstellationPicker(context as Activity);

                    picker.setOnOptionPickedListener { _, item ->
                        onFormChanged(loginInfo.copy(xingzuo = (item as ConstellationEntity).name))
                    }
                    picker.show();
                }

            );

            VSpacer(12.dp)

            // The trailing lambda is the change callback, so each edit sends a copy with the new
            // jiaoyou_xuanyan.
            CardAnnouncement(
                Modifier.fillMaxWidth(),
                loginInfo.jiaoyou_xuanyan ?: "",
            ) {
                onFormChanged(loginInfo.copy(jiaoyou_xuanyan = it))
            }

            VSpacer(12.dp)
        }



        SoftKeyboardHolder(Modifier, keyboardHeight)
    }


    if (labelsPickerVisibility.value) {
        // The toggle callback ignores both of its arguments. Confirming sends the current
        // loginInfo as it is, then closes the sheet.
        TheBottomSheet(labelsPickerVisibility, false) {
            LabelPicker(
                Modifier
                    .fillMaxWidth()
                    .aspectRatio(1.294666f),
                labelOptions,
                { _: Int, _: Boolean -> },
                { labelsPickerVisibility.value = false },
            ) {
                onFormChanged(loginInfo)
                labelsPickerVisibility.value = false
            }
        }
    }






    if ( genderPickerVisibility.value ) {
        TheBottomSheet( genderPickerVisibility ) {


            val list = listOf(
                PickerItem(1,"男"),
                PickerItem(2,"女")
            )


            // The key is cast with as Int, which throws ClassCastException for a non-Int key. The
            // clamped index makes a null or unknown gender open on the first row.
            SingleItemPicker(
                Modifier.fillMaxWidth(),
                list,
                list.indexOfFirst { it.key == loginInfo.gender }.coerceAtLeast(0),
                { _, item ->
                    onFormChanged(loginInfo.copy(gender = item.key as Int))
                    genderPickerVisibility.value = false
                },
                {
                    genderPickerVisibility.value = false
                }
            )
        }
    }


    if ( marriagePickerVisibility.value ) {
        TheBottomSheet( marriagePickerVisibility ) {


            val list = listOf(
                PickerItem(0,"未婚"),
                PickerItem(1,"已婚")
            )


            // hunyin is passed directly as the index, which relies on keys 0 and 1 sitting at
            // positions 0 and 1.
            SingleItemPicker(
                Modifier.fillMaxWidth(),
                list,
                loginInfo.hunyin ?: 0,
                { _, item ->
                    onFormChanged(loginInfo.copy(hunyin = item.key as Int))
                    marriagePickerVisibility.value = false
                },
                {
                    marriagePickerVisibility.value = false
                }
            )
        }
    }




    if (birthdayPickerVisibility.value) {
        TheBottomSheet(birthdayPickerVisibility) {
            // Uses the same date format as the first body, without zero padding: the values 1999,
            // 12, 5 give "1999-12-5".
            BirthdayPicker(
                Modifier
                    .fillMaxWidth()
                    .fillMaxHeight(.4f)
                    .background(
                        Color.White,
                        RoundedCornerShape(24.dp)
                    ),
                Triple(2007, 1, 1),
                true,
                true,
                {
                    birthdayPickerVisibility.value = false
                },
                { year, month, day ->
                    onFormChanged(loginInfo.copy(birthday = "$year-$month-$day"))
                    birthdayPickerVisibility.value = false
                },
            )
        }
    }


    if ( emotionPickerVisibility.value ) {
        TheBottomSheet(
            emotionPickerVisibility,
        ) {

            // bax_idx is -1 when qinggan matches no entry, so it is clamped here rather than where
            // it is computed.
            SingleItemPicker(
                Modifier
                    .fillMaxWidth()
                    .background(Color.White, RoundedCornerShape(24.dp)),
                bax,
                bax_idx.coerceAtLeast(0),
                { _, item ->
                    onFormChanged(loginInfo.copy(qinggan = item.value))
                    emotionPickerVisibility.value = false
                },{
                    emotionPickerVisibility.value = false
                }
            )
        }
    }


    if ( housePickerVisibility.value ) {
        TheBottomSheet(
            housePickerVisibility,
        ) {

            // The chosen key, 1 or 0, is stored; the list order only puts the yes answer first on
            // screen.
            SingleItemPicker(
                Modifier
                    .fillMaxWidth()
                    .background(Color.White, RoundedCornerShape(24.dp)),
                yesNo,
                has_house.coerceAtLeast(0),
                { _, item ->
                    onFormChanged(loginInfo.copy(is_goufang = item.key as Int))
                    housePickerVisibility.value = false
                },{
                    housePickerVisibility.value = false
                }
            )
        }
    }


    if ( carPickerVisibility.value ) {
        TheBottomSheet(
            carPickerVisibility,
        ) {

            SingleItemPicker(
                Modifier
                    .fillMaxWidth()
                    .background(Color.White, RoundedCornerShape(24.dp)),
                yesNo,
                has_car.coerceAtLeast(0),
                { _, item ->
                    onFormChanged(loginInfo.copy(is_gouche = item.key as Int))
                    carPickerVisibility.value = false
                },{
                    carPickerVisibility.value = false
                }
            )
        }
    }






    if (incomePickerVisibility.value) {
        TheBottomSheet(
            incomePickerVisibility,
        ) {

            // Opens on index 0 every time and stores the picked text, because all income keys are
            // 0.
            SingleItemPicker(
                Modifier
                    .fillMaxWidth()
                    .background(Color.White, RoundedCornerShape(24.dp)),
                annualIncomes,
                0,
                { _, item ->
                    onFormChanged(loginInfo.copy(nianshouru = item.value))
                    incomePickerVisibility.value = false
                },
                {
                    incomePickerVisibility.value = false
                }
            )
        }
    }

}

// Editable profile screen: avatar, nickname, gender, signature, personal video and tag rows.
@Composable
fun EditProfileScreen(
    modifier: Modifier = Modifier,
    login: LoginInfo,
    onPickAvatar: () -> Unit = {},
    onAddPersonVideo: () -> Unit = {},
    onEditNickName: () -> Unit = {},
    onEditSignature: () -> Unit = {},
    onAddTag: () -> Unit = {},
    onRemoveTag: (value: String) -> Unit = {},
) {
    // fillMaxSize is appended to the caller's modifier, so the screen always fills its parent.
    // Rows stack from the top, with dividers between them.
    Column(modifier.fillMaxSize(), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        Text(
            "编辑个人资料",
            fontSize = 28.sp,
            color = Color.White,
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 16.dp)
        )
        Text(
            "基本信息",
            fontSize = 12.sp,
            color = Color.Gray,
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 0.dp)
        )
        // Only this row has top padding, which separates the items from the section header.
        ProfileItem(
            modifier = Modifier.padding(top = 16.dp),
            label = "头像",
            onClick = onPickAvatar
        ) {
            // Avatar shown at 48dp; a null avatar is passed as an empty string.
            ProfileAvatar001(Modifier, 48.dp, login.avatar ?: "")
        }
        Divider(Modifier.fillMaxWidth(), Color(0x80FFFFFF), 0.25.dp, 16.dp)
        ProfileItem(
            label = "昵称",
            onClick = onEditNickName
        ) {
            // A null nickname shows "???", and the arrow image follows the text after a spacer.
            Text(login?.nickname ?: "???", color = Color.White)
            HSpacer()
            MipmapImage(R.mipmap.ic_arrow_right_white_16)
        }
        Divider(Modifier.fillMaxWidth(), Color(0x80FFFFFF), 0.25.dp, 16.dp)
        // No onClick is given, so gender is shown here but cannot be edited from this row.
        ProfileItem(
            label = "性别"
        ) {
            // The condition is false for any value except 1, including null, so all of those show
            // the second label.
            Text(
                pick(
                    login?.gender == 1,
                    "男",
                    "女"
                ), color = Color.White
            )
        }
        Divider(Modifier.fillMaxWidth(), Color(0x80FFFFFF), 0.25.dp, 16.dp)
        ProfileItem(
            label = "个性签名",
            onClick = onEditSignature
        ) {
            Text(login?.jiaoyou_xuanyan ?: "", color = Color.White)
            HSpacer()
            MipmapImage(R.mipmap.ic_arrow_right_white_16)
        }
        Divider(Modifier.fillMaxWidth(), Color(0x80FFFFFF), 0.25.dp, 16.dp)
        ProfileItem(
            label = "添加个性视频",
            onClick = onAddPersonVideo
        ) {
            // isEmpty() == true is false for a null list. Only a non-null empty list shows the
            // first label; null and non-empty lists both show the second.
            Text(
                if (login.geren_xiangce_video_list?.isEmpty() == true) "未上传" else "已上传",
                color = Color(0xFFFF6B00)
            )
            HSpacer()
            MipmapImage(R.mipmap.ic_arrow_right_white_16)
        }
        Text(
            "我的标签",
            fontSize = 12.sp,
            color = Color.Gray,
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 16.dp)
        )

        // The LazyRow takes the leftover width through weight, which keeps AddTagButton at the
        // right end.
        Row(
            Modifier
                .fillMaxWidth()
                .background(
                    Color(0xFF191B1D),
                )
                .padding(horizontal = 16.dp, vertical = 16.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            LazyRow(
                Modifier.weight(1f),
                reverseLayout = false,
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // A null biaoqian gives an empty row. Tapping a tag passes its text to
                // onRemoveTag, so the callback cannot tell apart two tags with the same text.
                val tags = login.biaoqian ?: emptyList()
                items(tags) { tag ->
                    Text(tag, color = Color.White, modifier = Modifier.clickable { onRemoveTag(tag) })
                }
            }
            AddTagButton(onAddTag)
        }
    }
}

// Previews of the tag picker, the profile screen and the V2 body, rendered with sample data.
@Preview
@Composable
private fun PreviewEditProfileTagPicker() {
    // Three sample strings with no-op callbacks.
    EditProfileTagPicker(listOf("a", "b", "c"), {}, {})
}

@Preview
@Composable
fun PreviewEditProfileScreen() {
    // The background is emitted before the screen, so the screen draws over it.
    Background(R.drawable.main_bg1)
    // Supplies three tags so the tag row has content to lay out.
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
    // Only the required callbacks get no-op lambdas. onFormChanged and keyboardHeight keep their
    // defaults, so edits made in the preview go nowhere.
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
