package com.selvovel.nuanxin.components

import android.app.Activity
import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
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
import com.github.gzuliyujiang.wheelpicker.ConstellationPicker
import com.github.gzuliyujiang.wheelpicker.entity.ConstellationEntity
import com.selvovel.nuanxin.AudioPlayer
import com.selvovel.nuanxin.BirthdayPicker
import com.selvovel.nuanxin.LabelPicker
import com.selvovel.nuanxin.PickerItem
import com.selvovel.nuanxin.SingleItemPicker
import com.selvovel.nuanxin.SoftKeyboardHolder
import com.selvovel.nuanxin.TheBottomSheet
import com.selvovel.nuanxin.VSpacer
import com.selvovel.nuanxin.api.LoginInfo
import com.selvovel.nuanxin.api.PersonImage
import com.selvovel.nuanxin.api.PersonVideo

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
    val context = LocalContext.current;
    // The in-app currency is named differently in some app variants
    val coinName = remember {
        // Evaluated once for this composition, since the package name does not change while it
        // runs.
        when (context.packageName) {
            "app.chat.v3",
            "app.chat.by0311" -> "水晶"
            else -> "钻石"
        }
    }

    // Visibility flags use plain remember, so an open picker stays open across loginInfo changes
    // but is reset when the activity is recreated.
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


    val labelsPickerVisibility = remember {
        mutableStateOf(false)
    }

    // Re-read whenever loginInfo changes. A null list becomes empty.
    val images = remember(loginInfo) {
        loginInfo.geren_xiangce_image_list.orEmpty()
    }

    val videos = remember(loginInfo) {
        loginInfo.geren_xiangce_video_list.orEmpty()
    }


    val bax = remember {
        listOf(
            PickerItem(0, "无伴侣"),
            PickerItem(1, "考虑中"),
            PickerItem(2, "热恋")
        )
    }


    // Matches the stored qinggan against each item's display text, not its key, because the
    // emotion picker saves the text. No match gives -1, which the picker clamps to the first item.
    var bax_idx = remember(loginInfo.qinggan) {
        bax.indexOfFirst { it.value == loginInfo.qinggan };
    }


    // "是" comes first, so index 0 means yes and index 1 means no. Saved values are the keys, 1 or
    // 0.
    val yesNo = remember {
        listOf(
            PickerItem(1, "是"),
            PickerItem(0, "否")
        )
    }


    var has_house = remember(loginInfo.is_goufang) {
        // A missing is_goufang counts as 0, so the picker opens on "否" at index 1.
        yesNo.indexOfFirst { it.key == (loginInfo.is_goufang ?: 0) };
    }

    var has_car = remember(loginInfo.is_gouche) {
        // A missing is_gouche counts as 0, so the picker opens on "否" at index 1.
        yesNo.indexOfFirst { it.key == (loginInfo.is_gouche ?: 0) };
    }

    // The income picker saves the chosen label into nianshouru, so these keys are never read.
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

        // weight(1f) gives the scroll area only the height left after SoftKeyboardHolder below it,
        // so it shrinks as keyboardHeight grows.
        Column(
            Modifier
                .weight(1f)
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {


            VSpacer()

            // ziliao_wanshan_num is a percentage: 75 becomes 0.75, and null becomes 0.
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


            // The by0311 variant shows no photo card.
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



            // The by0311 variant shows no video card.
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

            // A null or empty user_voice passes null instead of parsing an empty string into a
            // Uri.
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


            // This body keeps no form state of its own. Each edit calls onFormChanged with a copy
            // of loginInfo changed in one field. The screen only shows the edit once the caller
            // passes the new loginInfo back in.
            CardUserInfo(
                Modifier.fillMaxWidth(),
                loginInfo.biaoqian,
                loginInfo.xingzuo,
                loginInfo.avatar ?: "",
                loginInfo.nickname ?: "",
                when (loginInfo.gender) {
                    // Gender codes are 1 and 2. Anything else, including null, shows 未知.
                    1 -> "男"
                    2 -> "女"
                    else -> "未知"
                },
                when (loginInfo.hunyin) {
                    // Only 0 and 1 are named. Any other code, including null, shows 保密.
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
                    // The hosting context must itself be an Activity, or this cast throws.
                    val picker = AddressPicker(context as Activity)
                    // 1: province and city only
                    picker.setAddressMode(1)
                    // Only the city name is kept. The province and county arguments are ignored.
                    picker.setOnAddressPickedListener { _, city, _ ->
                        onFormChanged(loginInfo.copy(suozaidi_city = city.name))
                    }

                    picker.show();
                },
                { incomePickerVisibility.value = true },
                { labelsPickerVisibility.value = true },
                {
                    // The hosting context must itself be an Activity, or this cast throws. The
                    // picked item is assumed to be a ConstellationEntity.
                    val picker = ConstellationPicker(context as Activity);

                    picker.setOnOptionPickedListener { _, item ->
                        onFormChanged(loginInfo.copy(xingzuo = (item as ConstellationEntity).name))
                    }
                    picker.show();
                }

            );

            VSpacer(12.dp)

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


            // The marriage code doubles as the list index because keys 0 and 1 sit at positions 0
            // and 1. A null hunyin opens on 未婚.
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
