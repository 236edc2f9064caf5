/*
 * Runs a multi-screen profile setup in which one activity class renders a different step according
 * to an integer operation code read from its launching Intent. Each step collects one value,
 * copies it into the SetInfoRequest it was started with, and launches a new SetInfoActivity for
 * the next step. The request therefore grows as it passes through name, then gender, then tags,
 * then avatar. The avatar step hands the finished request to an AsyncOperation, which uploads the
 * picked image when there is one and then calls updateUserInfo. The step bodies are standalone
 * composables that keep their own input state and report only through their callbacks, which lets
 * the previews at the end render them without the activity.
 */
package com.selvovel.nuanxin.components

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.graphics.Color
import com.selvovel.nuanxin.AsyncOperation
import com.selvovel.nuanxin.Background
import com.selvovel.nuanxin.NotImplemented
import com.selvovel.nuanxin.R
import com.selvovel.nuanxin.api.LoginInfo
import com.selvovel.nuanxin.api.updateUserInfo
import com.selvovel.nuanxin.base.Upload
import com.selvovel.nuanxin.memo
import com.selvovel.nuanxin.procedures.PickImage
import android.util.Log
import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Chip
import androidx.compose.material.ChipDefaults
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Text
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.selvovel.nuanxin.BirthdayPicker
import com.selvovel.nuanxin.MipmapImage
import com.selvovel.nuanxin.TheBottomSheet
import com.selvovel.nuanxin.TheScrollableTabRow
import com.selvovel.nuanxin.TheTextField
import com.selvovel.nuanxin.TouchableOpacity
import com.selvovel.nuanxin.VSpacer
import com.selvovel.nuanxin.composables.v2UseAsyncListLoader
import java.util.Locale

/**
 * Each instance handles exactly one step. Its operation and request are read once, lazily, from
 * the Intent. Going back with finish() returns to the previous instance, which still holds its own
 * earlier copy of the request.
 */
class SetInfoActivity : BaseActivity() {

    /**
     * Launchers for the steps. Each one puts the step code under "operation" and the request, as a
     * Parcelable, under "request", and the lazy properties below read them back under the same
     * keys.
     */
    companion object {
        // 设置用户姓名
        private const val OP_SET_NAME = 1

        // 设置用户的生日
        private const val OP_SET_BIRTHDAY = 2

        // 设置用户的性别
        private const val OP_SET_GENDER = 3

        // 设置用户的标签
        private const val OP_SET_TAGS = 4

        // 设置用户的头像
        private const val OP_SET_AVATAR = 5

        /**
         * Entry point of the flow. It is the only launcher that builds a new SetInfoRequest()
         * instead of forwarding the one the caller has filled so far.
         */
        fun setName(context: Context) {
            context.startActivity(
                Intent(context, SetInfoActivity::class.java).apply {
                    putExtra("operation", OP_SET_NAME)
                    putExtra("request", SetInfoRequest())
                }
            )
        }

        fun setBirthday(context: Context, request: SetInfoRequest) {
            context.startActivity(
                Intent(context, SetInfoActivity::class.java).apply {
                    putExtra("operation", OP_SET_BIRTHDAY)
                    putExtra("request", request)
                }
            )
        }

        fun setGender(context: Context, request: SetInfoRequest) {
            context.startActivity(
                Intent(context, SetInfoActivity::class.java).apply {
                    putExtra("operation", OP_SET_GENDER)
                    putExtra("request", request)
                }
            )
        }

        fun setTags(context: Context, request: SetInfoRequest) {
            context.startActivity(
                Intent(context, SetInfoActivity::class.java).apply {
                    putExtra("operation", OP_SET_TAGS)
                    putExtra("request", request)
                }
            )
        }

        fun setAvatar(context: Context, request: SetInfoRequest) {
            context.startActivity(
                Intent(context, SetInfoActivity::class.java).apply {
                    putExtra("operation", OP_SET_AVATAR)
                    putExtra("request", request)
                }
            )
        }
    }

    /**
     * Falls back to OP_SET_NAME when the extra is absent, so a bare launch shows the name step. It
     * is lazy because an Activity's intent is only attached after construction, when property
     * initializers have already run.
     */
    private val operation: Int by lazy {
        intent.getIntExtra("operation", OP_SET_NAME)
    }

    private val request: SetInfoRequest by lazy {
        // Falls back to a default SetInfoRequest when no "request" extra is present, so later
        // copy() calls always have a receiver.
        intent.getParcelableExtra("request") ?: SetInfoRequest()
    }

    // Uploads the chosen avatar (if any), then submits the collected user info
    private val opSetInfo: AsyncOperation<SetInfoRequest, LoginInfo> by lazy {
        // The request lambda yields a Result<LoginInfo>. A null or empty avatar path maps to
        // Result.success(""), so no upload happens and updateUserInfo receives an empty avatar. A
        // failed upload is returned with its exception, and updateUserInfo is then not called.
        AsyncOperation<SetInfoRequest, LoginInfo>(
            activity = this,
            request = { request ->
                val uploaded = request.avatar?.let { path ->
                    if (path.isNotEmpty()) {
                        // The path is the string form of the picked content Uri set by the avatar
                        // step, parsed back into a Uri for the upload.
                        Upload.uploadImage(this, Uri.parse(path))
                    } else {
                        Result.success("")
                    }
                } ?: Result.success("")
                if (uploaded.isFailure) {
                    Result.failure(uploaded.exceptionOrNull()!!)
                } else {
                    // A missing name becomes "" and missing tags an empty list. Gender is asserted
                    // non-null with !!, so the gender step must have filled it before this runs.
                    updateUserInfo(
                        nickname = request.name ?: "",
                        avatar = uploaded.getOrNull() ?: "",
                        gender = request.gender!!,
                        tags = request.tags ?: listOf()
                    )
                }
            },
            onSuccess = { info, _ ->
                // The stored user must no longer read as new, or the next start comes back here.
                memo(LoginInfo::class.java, info)
                MainActivity.forward(this)
            }
        )
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // On the tags step the back press is swallowed, so that screen can only be left through
        // its done button. Every other step falls through to the default behaviour, which finishes
        // this instance.
        if (operation != OP_SET_TAGS) {
            super.onBackPressed()
        }
    }

    @Composable
    override fun Page(backgroundColor: Color) {
        // Draws the shared background image first, then the base page with Transparent in place of
        // the backgroundColor it was given.
        Background(R.drawable.main_bg3)
        super.Page(backgroundColor = Color.Transparent)
    }

    @Composable
    override fun PageContent(paddingValues: PaddingValues) {
        // Each branch merges the step's result into request.copy, leaving earlier fields intact,
        // and starts the next step. Example: a request holding only defaults plus the typed name
        // "Ann" becomes request.copy(name = "Ann") and is handed to setGender.
        when (operation) {
            OP_SET_NAME -> SetNameBody(
                onSubmit = { SetInfoActivity.setGender(this@SetInfoActivity, request.copy(name = it)) },
                onBack = { finish() }
            )

            OP_SET_BIRTHDAY -> SetBirthdayBody(
                onSubmit = {},
                onBack = { finish() }
            )

            OP_SET_GENDER -> SetGenderBody(
                onSubmit = { SetInfoActivity.setTags(this@SetInfoActivity, request.copy(gender = it)) },
                onBack = { finish() }
            )

            // Only each Tag's title is carried forward. No onBack is passed here, matching the
            // ignored back press for this step.
            OP_SET_TAGS -> SetTagsBody(
                onSubmit = { SetInfoActivity.setAvatar(this, request.copy(tags = it.map { t -> t.title })) }
            )

            // Reading avatar.value here makes this step recompose with the preview once an image
            // is picked. onSubmit stores the Uri as a string, or null when nothing was picked, and
            // opSetInfo then skips the upload.
            OP_SET_AVATAR -> SetAvatarBody(
                onPickAvatar = { pickUserAvatar.fromAlbum() },
                onSubmit = { opSetInfo.call(request.copy(avatar = avatar.value?.toString())) },
                avatar = avatar.value,
            )

            else -> NotImplemented(background = Color.White)
        }
    }

    /**
     * Lives on the activity rather than in a remember, so that the PickImage callback, created
     * outside composition, can write to it.
     */
    private val avatar = mutableStateOf<Uri?>(null)

    /**
     * Created as a property initializer, so during construction. Its callback stores whatever Uri
     * it delivers into avatar.
     */
    private val pickUserAvatar = PickImage(this) { avatar.value = it }

}

/**
 * Keeps the typed name in local state and enables the next button only while the name is
 * non-empty. A name of only spaces still counts, since isNotEmpty checks length alone. The value
 * reaches onSubmit exactly as typed, without trimming.
 */
@Composable
fun SetNameBody(modifier: Modifier = Modifier, onSubmit: (name: String) -> Unit, onBack: () -> Unit = {}) {
    val name = remember {
        mutableStateOf("")
    }

    Column(
        modifier = modifier
            .fillMaxSize()
            .padding(horizontal = 16.dp, vertical = 64.dp)
    ) {
        Text(
            "你想让别人 \n怎么称呼你？",
            style = TextStyle(color = Color.White, fontSize = 32.sp, lineHeight = 32.sp)
        )

        VSpacer(48.dp)
        // A pill-shaped field: RoundedCornerShape(50) means 50 percent corners, so both ends are
        // fully round at any height. The same shape is used for every rounded control in this
        // file.
        Column(
            modifier = Modifier
                .padding(horizontal = 16.dp)
                .fillMaxWidth()
                .background(Color(0xff232428), RoundedCornerShape(50))
                .padding(horizontal = 16.dp, vertical = 2.dp)
        ) {
            TheTextField(
                value = name.value,
                placeholder = "",
                singleLine = true,
                textColor = Color.White,
                placeholderColor = Color.White,
                onValueChange = { name.value = it })
        }

        VSpacer(64.dp)

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically
        ) {
            MipmapImage(R.mipmap.cg_ic_arrow_left_white, onClick = onBack)

            NextStepButton(enable = name.value.isNotEmpty(), onClick = { onSubmit(name.value) })
        }
    }
}

/**
 * Shows the birthday as three segments starting at 1980-01-01 and opens a bottom-sheet picker when
 * they are tapped. The next button passes the current Triple of year, month and day to onSubmit.
 */
@Composable
fun SetBirthdayBody(modifier: Modifier = Modifier, onSubmit: (Triple<Int, Int, Int>) -> Unit = {}, onBack: () -> Unit = {}) {
    val birthDay = remember {
        mutableStateOf(Triple(1980, 1, 1))
    }

    val showDatePicker = remember {
        mutableStateOf(false)
    }

    // One weighted segment (year, month or day) of the birthday display
    val part: @Composable RowScope.(text: String, weight: Float) -> Unit = { text, weight ->
        Box(
            Modifier
                .weight(weight)
                .background(Color(0xff232428), RoundedCornerShape(50))
                .padding(vertical = 12.dp),
            contentAlignment = Alignment.Center
        ) {
            Text(text = text, color = Color.White, fontSize = 20.sp)
        }
    }

    Column(
        modifier = modifier
            .fillMaxSize()
            .padding(horizontal = 16.dp, vertical = 64.dp)
    ) {
        Text(
            "你的 \n生日是？",
            color = Color.White,
            style = TextStyle(color = Color.White, fontSize = 32.sp, lineHeight = 32.sp)
        )

        VSpacer(64.dp)
        TouchableOpacity(onClick = { showDatePicker.value = true }) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 8.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(16.dp)
            ) {
                // The year gets weight 2 and the month and day weight 1 each, so the year segment
                // takes half of the width left after the two 16 dp gaps.
                part(birthDay.value.first.toString(), 2f)
                // Month and day are zero-padded to two digits, so 3 shows as "03" and 12 as "12".
                // The year is printed as is.
                part(
                    String.format(
                        Locale.CHINA,
                        "%02d",
                        birthDay.value.second
                    ), 1f
                )
                part(
                    String.format(
                        Locale.CHINA,
                        "%02d",
                        birthDay.value.third
                    ), 1f
                )
            }
        }


        VSpacer(64.dp)
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically
        ) {
            MipmapImage(R.mipmap.cg_ic_arrow_left_white, onClick = onBack)

            NextStepButton(onClick = { onSubmit(birthDay.value) })
        }
    }

    // The sheet is only composed while showDatePicker is true. Both the picker's dismiss callback
    // and a picked date set it back to false, and the sheet also receives the state itself.
    if (showDatePicker.value) {
        TheBottomSheet(visibleState = showDatePicker) {
            BirthdayPicker(
                Modifier
                    .fillMaxWidth()
                    .fillMaxHeight(0.4f)
                    .background(Color.White, RoundedCornerShape(24.dp)),
                birthDay.value,
                true,
                true,
                {
                    showDatePicker.value = false
                }
            ) { year, month, day ->
                birthDay.value = Triple(year, month, day)
                // A picked date replaces the whole Triple, which recomposes the three segments
                // above. The sheet is then closed.
                showDatePicker.value = false
            }
        }
    }
}

/**
 * Gender is an Int in which 1 means male and any other value female; it starts at 1 and reaches
 * onSubmit unchanged. The male option always sits on the left and the female option on the right,
 * whichever is selected.
 */
@Composable
fun SetGenderBody(
    modifier: Modifier = Modifier,
    onSubmit: (gender: Int) -> Unit = {},
    onBack: () -> Unit = {}
) {
    val gender = remember {
        mutableIntStateOf(1)
    }

    // Remembered so the gradients are not rebuilt on every recomposition. The male gradient uses
    // the same two colors as the enabled NextStepButton.
    val brushMale = remember {
        Brush.linearGradient(listOf(
            Color(0xffff4001),
            Color(0xfff9d423)
        ))
    }

    val brushFemale = remember {
        Brush.linearGradient(listOf(
            Color(0xffc84e89),
            Color(0xfff15f79)
        ))
    }

    // Button for the currently selected gender
    val selected: @Composable RowScope.(brush: Brush, g: Int) -> Unit = { brush, g ->
        Button(
            modifier = Modifier
                .weight(1f)
                .padding(vertical = 14.dp, horizontal = 12.dp)
                .background(
                    brush,
                    RoundedCornerShape(50)
                ),
            colors = ButtonDefaults.buttonColors(
                backgroundColor = Color.Transparent,
                contentColor = Color.White
            ),
            contentPadding = PaddingValues(0.dp),
            onClick = {}
        ) {
            // The selected option is a Button whose onClick does nothing, so only the unselected
            // option changes the choice.
            Box(
                Modifier
                    .fillMaxWidth()
                    .padding(vertical = 2.dp, horizontal = 16.dp)
            ) {
                GenderBlock(gender = g)
            }
        }
    }

    // Button for the gender that is not selected
    val unselected: @Composable RowScope.(g: Int, onClick: () -> Unit) -> Unit = { g, onClick ->
        TouchableOpacity(
            Modifier
                .weight(1f)
                .background(Color(0xff232428), RoundedCornerShape(50))
                .padding(vertical = 12.dp, horizontal = 12.dp), onClick = onClick, contentAlignment = Alignment.Center
        ) {
            Row(
                Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Center, verticalAlignment = Alignment.CenterVertically
            ) {
                // Picks the same image and label as GenderBlock, but centres them in a Row instead
                // of placing them in a Box.
                MipmapImage(id = if (g == 1) R.mipmap.cg_male else R.mipmap.cg_female, modifier = Modifier.offset((-12).dp))
                Text(
                    text = if (g == 1) "男生" else "女生",
                    modifier = Modifier
                        .align(Alignment.CenterVertically)
                        .offset(16.dp, 0.dp), color = Color.White, fontSize = 14.sp
                )
            }
        }
    }

    Column(
        modifier = modifier
            .fillMaxSize()
            .padding(horizontal = 16.dp, vertical = 64.dp)
    ) {
        Text(
            "选择你的性别",
            color = Color.White,
            style = TextStyle(color = Color.White, fontSize = 32.sp, lineHeight = 32.sp)
        )

        VSpacer(64.dp)
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 8.dp), horizontalArrangement = Arrangement.spacedBy(16.dp), verticalAlignment = Alignment.CenterVertically
        ) {
            // Both branches emit the male option first, which keeps the left and right positions
            // fixed while only the styling swaps.
            if (gender.intValue == 1) {
                selected(brushMale, 1)
                unselected(2) { gender.intValue = 2 }
            } else {
                unselected(1) { gender.intValue = 1 }
                selected(brushFemale, 2)
            }
        }

        VSpacer(64.dp)
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically
        ) {
            MipmapImage(R.mipmap.cg_ic_arrow_left_white, onClick = onBack)

            NextStepButton(onClick = { onSubmit(gender.intValue) })
        }

    }
}

/**
 * Lets the user pick tags from categories loaded asynchronously and shows the picked ones in a
 * strip at the top. Tapping a picked chip removes it, and the close icon clears them all. The done
 * button submits the selected list, which may be empty.
 */
@OptIn(ExperimentalLayoutApi::class, ExperimentalMaterialApi::class)
@Composable
fun SetTagsBody(modifier: Modifier = Modifier, onSubmit: (tags: List<Tag>) -> Unit = {}) {
    val selectedTags = remember {
        mutableStateListOf<Tag>()
    }

    // Called with Unit and "tags". Each result entry supplies a title, used as a tab label, and a
    // child list of tags for that tab.
    val tagOptions = v2UseAsyncListLoader(Unit, "tags") {
        SetTagsBodyTagOptions(it)
    }

    val selectedTabIndex = remember {
        mutableIntStateOf(0)
    }

    Column(
        modifier = modifier
            .fillMaxSize()
            .padding(horizontal = 16.dp, vertical = 64.dp)
    ) {
        Text(
            "选择 \n属于你的标签",
            color = Color.White,
            style = TextStyle(color = Color.White, fontSize = 32.sp, lineHeight = 32.sp)
        )

        VSpacer(64.dp)

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(58.dp)
                .background(Color(0xff232428), RoundedCornerShape(50))
                .padding(horizontal = 8.dp, vertical = 4.dp), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically
        ) {
            // The strip has a fixed height of 58 dp, so this FlowRow scrolls sideways instead of
            // growing. The weight leaves room for the clear icon at the end.
            FlowRow(
                modifier = Modifier
                    .weight(1f)
                    .horizontalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.Top,
                horizontalArrangement = Arrangement.spacedBy(16.dp)
            ) {
                selectedTags.forEach {
                    Chip(
                        onClick = { selectedTags.remove(it) },
                        colors = ChipDefaults.chipColors(Color(0xff894041), Color.White)
                    ) {
                        Text(it.title, style = TextStyle(fontSize = 12.sp))
                    }
                }
            }
            MipmapImage(
                id = R.mipmap.icon_close_white,
                modifier = Modifier
                    .alpha(0.6f)
                    .scale(0.8f),
                onClick = { selectedTags.clear() })
        }

        // Nothing below the strip is shown until the loader has a result.
        tagOptions.data.value.result?.let { result ->
            val tabs = result.map { it.title }.toTypedArray()
            // getOrNull keeps an out-of-range tab index from throwing and yields null instead.
            // That null, like a category whose child is null, hides the tag grid and the done
            // button.
            val tagList = result.getOrNull(selectedTabIndex.intValue)?.child
            if (tabs.isNotEmpty()) {
                VSpacer(16.dp)
                TheScrollableTabRow(modifier = Modifier.fillMaxWidth(),
                    tabs = tabs,
                    indicatorWidth = 24.dp,
                    backgroundColor = Color.Transparent,
                    selectedTabIndex = selectedTabIndex.intValue,
                    selectedColor = Color.White,
                    unselectedColor = Color.White.copy(alpha = 0.6f),
                    onSelectTab = {
                        selectedTabIndex.intValue = it
                    })
            }

            // The done button sits inside this check, so the step cannot be submitted without a
            // tag list for the current tab.
            if (tagList != null) {
                FlowRow(
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f),
                    verticalArrangement = Arrangement.spacedBy(12.dp),
                    horizontalArrangement = Arrangement.spacedBy(12.dp)
                ) {
                    tagList.forEach { tag ->
                        Chip(
                            onClick = {
                                selectedTags.add(tag)
                            },
                            colors = ChipDefaults.chipColors(Color(0xff894041), Color.White)
                        ) {
                            Text(tag.title, style = TextStyle(fontSize = 12.sp))
                        }
                    }
                }

                VSpacer(16.dp)

                // Passes the selectedTags state list as is; the activity maps it to titles at
                // once.
                Button001(onClick = {
                    onSubmit(selectedTags)
                }) {
                    Text(text = "完成", color = Color.White)
                }
            }
        }
    }
}

/**
 * Holds no state of its own, because avatar comes from the caller. With no avatar it shows a
 * placeholder and the main button calls onPickAvatar. Once one is set, a 120 dp round, cropped
 * preview appears and the same button calls onSubmit.
 */
@Composable
fun SetAvatarBody(modifier: Modifier = Modifier, onPickAvatar: () -> Unit, onSubmit: () -> Unit = {}, avatar: Uri? = null) {
    Column(
        modifier = modifier
            .fillMaxSize()
            .padding(horizontal = 16.dp, vertical = 64.dp)
    ) {
        Text(
            "有一个真实的头像 \n会让大家更想认识你",
            color = Color.White,
            style = TextStyle(color = Color.White, fontSize = 32.sp, lineHeight = 32.sp)
        )
        VSpacer(56.dp)
        Box(Modifier.align(Alignment.CenterHorizontally)) {
            if (avatar == null) MipmapImage(R.mipmap.avatar_placeholder)
            else AsyncImage(avatar, "头像", Modifier.size(120.dp).clip(RoundedCornerShape(50)), contentScale = ContentScale.Crop)
        }

        VSpacer(64.dp)

        Button001(onClick = { if (avatar == null) onPickAvatar() else onSubmit() }) {
            if (avatar == null) Text(text = "选择照片", color = Color.White)
            else Text(text = "确定", color = Color.White)
        }

        VSpacer()

        // Calls the same onSubmit as the confirm button, with or without a picked avatar.
        TouchableOpacity(Modifier.align(Alignment.CenterHorizontally), onClick = onSubmit) {
            Text(text = "暂不设置", color = Color.White.copy(alpha = 0.8f))
        }
    }
}

/**
 * Draws the gender's image and label inside a Box: 1 selects the male image and label, and any
 * other value selects the female ones. The label is pinned to the end edge and moved 16 dp inward.
 */
@Composable
fun BoxScope.GenderBlock(gender: Int) {
    MipmapImage(
        id = if (gender == 1) R.mipmap.cg_male else R.mipmap.cg_female,
        modifier = Modifier.offset((-12).dp)
    )
    Text(
        text = if (gender == 1) "男生" else "女生",
        modifier = Modifier
            .align(Alignment.CenterEnd)
            .offset((-16).dp),
        color = Color.White,
        fontSize = 14.sp
    )
}

/**
 * A 68 dp circle. When enabled it has the orange gradient and forwards onClick. When disabled it
 * has the dark fill, a no-op click and content at 60 percent alpha. Both branches reuse the same
 * content lambda.
 */
@Composable
private fun NextStepButton(modifier: Modifier = Modifier, enable: Boolean = true, onClick: () -> Unit) {
    val content = @Composable {
        Column(
            Modifier.alpha(if (enable) 1f else 0.6f),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(2.dp)
        ) {
            Text(text = "下一步", color = Color.White, fontSize = 12.sp)
            MipmapImage(R.mipmap.cg_ic_arrow_right_white)
        }
    }

    if (enable) {
        TouchableOpacity(
            modifier
                .size(68.dp)
                .background(
                    Brush.linearGradient(listOf(
                        Color(0xffff4001),
                        Color(0xfff9d423)
                    )), RoundedCornerShape(50)
                ), onClick = onClick, contentAlignment = Alignment.Center, content = content
        )
    } else {
        TouchableOpacity(
            modifier
                .size(68.dp)
                .background(Color(0xff232428), RoundedCornerShape(50)), onClick = {}, contentAlignment = Alignment.Center, content = content
        )
    }
}

/**
 * Each preview draws the same background the activity uses and logs the submitted value instead of
 * moving to another step.
 */
@Preview
@Composable
private fun PreviewSetNameBody() {
    Background(R.drawable.main_bg3)
    SetNameBody(onSubmit = { Log.i("PreviewSetNameBody", "submit name=$it") })
}

@Preview
@Composable
private fun PreviewSetBirthdayBody() {
    Background(R.drawable.main_bg3)
    SetBirthdayBody(Modifier.fillMaxSize(), onSubmit = { Log.i("PreviewSetBirthdayBody", "submit birthday=$it") })
}

@Preview
@Composable
private fun PreviewSetGenderBody() {
    Background(R.drawable.main_bg3)
    SetGenderBody(Modifier.fillMaxSize(), onSubmit = { Log.i("PreviewSetGenderBody", "submit gender=$it") })
}

@Preview
@Composable
private fun PreviewSetTagsBody() {
    Background(R.drawable.main_bg3)
    // Uses the default no-op onSubmit, so tapping done has no effect here.
    SetTagsBody()
}

@Preview
@Composable
private fun PreviewSetAvatarBody() {
    Background(R.drawable.main_bg3)
    // The avatar defaults to null, so this preview shows the placeholder and the pick button.
    SetAvatarBody(onPickAvatar = {})
}
