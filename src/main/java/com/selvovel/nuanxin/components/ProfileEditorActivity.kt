/*
 * Edits the signed-in user's profile. The screen keeps a LoginInfo draft in Compose state, seeded
 * from the memo store and then refreshed from the server. Each edit (media upload or delete,
 * nickname, signature, tags, voice) swaps in a copied LoginInfo. Network work runs through
 * AsyncOperation instances whose onSuccess handlers patch the draft. Save sends the whole draft,
 * and only a successful reply is memoized before the screen closes. After the activity come the
 * composables for a profile row, tag chips, an add-tag button and the tag picker sheet content.
 */
package com.selvovel.nuanxin.components

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.hjq.toast.Toaster
import com.selvovel.nuanxin.AppState
import com.selvovel.nuanxin.AsyncOperation
import com.selvovel.nuanxin.Audio
import com.selvovel.nuanxin.AudioPlayer
import com.selvovel.nuanxin.Background
import com.selvovel.nuanxin.PickerItem
import com.selvovel.nuanxin.R
import com.selvovel.nuanxin.SingleItemPicker
import com.selvovel.nuanxin.TheBackButton
import com.selvovel.nuanxin.TheBottomSheet
import com.selvovel.nuanxin.TheTopBarTitle
import com.selvovel.nuanxin.TheText
import com.selvovel.nuanxin.api.LoginInfo
import com.selvovel.nuanxin.api.PersonImage
import com.selvovel.nuanxin.api.PersonVideo
import com.selvovel.nuanxin.api.getUserInfo
import com.selvovel.nuanxin.api.setUserInfo
import com.selvovel.nuanxin.api.userImages
import com.selvovel.nuanxin.api.userVideos
import com.selvovel.nuanxin.base.Coroutines
import com.selvovel.nuanxin.memo
import com.selvovel.nuanxin.procedures.CheckPermissions
import com.selvovel.nuanxin.procedures.PickImage
import com.selvovel.nuanxin.procedures.PickVideo
import com.selvovel.nuanxin.useMemo
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Surface
import androidx.compose.ui.graphics.Brush
import com.selvovel.nuanxin.HSpacer
import com.selvovel.nuanxin.MipmapImage
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material.Chip
import androidx.compose.material.ChipDefaults
import androidx.compose.material.Icon
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.scale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import com.selvovel.nuanxin.NavigationBarHolder
import com.selvovel.nuanxin.TheScrollableTabRow
import com.selvovel.nuanxin.VSpacer

/**
 * Every edit made here lives only in the loginInfo draft until Save succeeds, so leaving any other
 * way drops the changes.
 */
class ProfileEditorActivity : BaseActivity(translucent = false) {
    @Composable
    override fun Page(backgroundColor: Color) {
        // The drawable is drawn first and the base page gets a transparent colour, so the
        // background shows through the page.
        Background(R.drawable.main_bg1)

        super.Page(Color.Transparent)
    }

    @Composable
    override fun BackButton() {
        TheBackButton(this, R.mipmap.chevron_left_white)
    }

    @Composable
    override fun TopBarTitle() {
        TheTopBarTitle(text = "编辑资料")
    }

    @Composable
    override fun TopBarActions() {
        // Sends the current draft as a whole; `!!` throws if the draft is null.
        TextButton(onClick = { opSetUserInfo.call(loginInfo.value!!) }) {
            TheText("保存")
        }
    }

    /**
     * Lazy, so useMemo runs on first access and not while the activity is being constructed. Edits
     * replace the value with a data-class copy, so Compose sees a new object and recomposes.
     */
    private val loginInfo by lazy { mutableStateOf(useMemo(LoginInfo::class.java)) }
    /**
     * On success the server's returned LoginInfo r, not the sent draft p, is memoized. The counter
     * increment gives AppState observers a change signal, and finish closes the editor only after
     * both steps.
     */
    private val opSetUserInfo by lazy {
        AsyncOperation<LoginInfo, LoginInfo>(
            this,
            request = { setUserInfo(it) },
            onSuccess = { r, p ->
                AppState.loginInfoModifications.intValue++
                memo(LoginInfo::class.java, r)
                finish()
            })
    }
    /**
     * The server answers with a full image list, which replaces the album list instead of being
     * appended to it.
     */
    private val opAddImage by lazy {
        AsyncOperation<Uri, List<PersonImage>>(
            this,
            request = { addImage(it) },
            onSuccess = { r, _ ->
                loginInfo.value = loginInfo.value!!.copy(geren_xiangce_image_list = r)
                Toaster.show("图片正在审核中")
            })
    }
    /**
     * The Boolean result is not checked. The local list is filtered by the id of the PersonImage p
     * that was sent, so for example deleting id 7 from [5, 7, 9] leaves [5, 9].
     */
    private val opDeleteImage by lazy {
        AsyncOperation<PersonImage, Boolean>(this, request = { deleteImage(it) }, onSuccess = { r, p ->
            loginInfo.value = loginInfo.value!!.copy(
                geren_xiangce_image_list = loginInfo.value!!.geren_xiangce_image_list!!
                    .filter { image -> image.id != p.id }
            )
        })
    }
    /**
     * Same pattern as images: the returned video list replaces the local one wholesale.
     */
    private val opAddVideo by lazy {
        AsyncOperation<Uri, List<PersonVideo>>(
            this,
            request = { addVideo(it) },
            onSuccess = { r, _ ->
                loginInfo.value = loginInfo.value!!.copy(geren_xiangce_video_list = r)
                Toaster.show("视频正在审核中")
            })
    }
    /**
     * Removes the deleted video locally by matching the id of the sent PersonVideo p.
     */
    private val opDeleteVideo by lazy {
        AsyncOperation<PersonVideo, Boolean>(this, request = { deleteVideo(it) }, onSuccess = { r, p ->
            loginInfo.value = loginInfo.value!!.copy(
                geren_xiangce_video_list = loginInfo.value!!.geren_xiangce_video_list!!
                    .filter { video -> video.id != p.id }
            )
        })
    }
    /**
     * The returned String becomes user_voice, while the duration comes from the recorded Audio
     * parameter, not from the server.
     */
    private val opAddVoice by lazy {
        AsyncOperation<Audio, String>(this, request = { addVoice(it) }, onSuccess = { r, p ->
            loginInfo.value = loginInfo.value!!.copy(user_voice = r, user_voice_shichang = p.duration)
        })
    }


    /**
     * The pickers are initialized at construction, not lazily. Their callbacks touch the lazy
     * operations only when a pick completes.
     */
    private val pickImage = PickImage(this) { opAddImage.call(it) }
    private val pickVideo = PickVideo(this) { opAddVideo.call(it) }
    /**
     * Refers to uploadAvatar, which is declared below. This works because the lambda runs after
     * construction, when the lazy delegate initializes on first call.
     */
    private val pickAvatar = PickImage(this) { uploadAvatar.call(it) }
    private val uploadAvatar by lazy {
        AsyncOperation<Uri, String>(this, request = { uploadAvatarFile(it) }, onSuccess = { r, _ ->
            loginInfo.value = loginInfo.value!!.copy(avatar = r)
        })
    }
    /**
     * If RECORD_AUDIO is granted, the recording sheet opens through the flag declared below.
     * Otherwise only a toast is shown.
     */
    private val requestAudioPermissions = CheckPermissions(
        this, arrayOf(
            Manifest.permission.RECORD_AUDIO
        )
    ) { granted, _ ->
        if (granted) {
            voiceRecordingDialogVisibility.value = true
        } else {
            Toaster.show("权限不足，无法完成录音")
        }
    }
    /**
     * A field rather than remembered state, so the permission callback, created outside
     * composition, can open the sheet.
     */
    private val voiceRecordingDialogVisibility = mutableStateOf(false)

    /**
     * Loads my profile and album from the server into the form. The token is kept from the stored
     * login, and nothing is stored until Save.
     */
    private suspend fun loadProfile() {
        // A failed profile request leaves the draft untouched. Failed image or video requests fall
        // back to the lists inside info.
        val info = getUserInfo().getOrNull() ?: return
        val images = userImages().getOrNull()
        val videos = userVideos().getOrNull()
        // The draft is written inside Coroutines.ui, although loadProfile itself is started from
        // Coroutines.io.
        Coroutines.ui {
            val current = loginInfo.value
            // Example: with a stored token "A" and a server token "B", the draft keeps "A". If no
            // draft exists yet, "B" is used.
            loginInfo.value = info.copy(
                token = current?.token ?: info.token,
                geren_xiangce_image_list = images ?: info.geren_xiangce_image_list,
                geren_xiangce_video_list = videos ?: info.geren_xiangce_video_list,
            )
        }
    }


    @Composable
    override fun PageContent(paddingValues: PaddingValues) {
        // Each remembered flag controls one bottom sheet. The voice sheet's flag is the field
        // voiceRecordingDialogVisibility.
        val imagePickerVisibility = remember { mutableStateOf(false) }
        val videoPickerVisibility = remember { mutableStateOf(false) }
        val avatarPickerVisibility = remember { mutableStateOf(false) }
        val tagPickerVisibility = remember { mutableStateOf(false) }

        // The constant key means the load starts once when PageContent enters composition, not on
        // every recomposition.
        LaunchedEffect("") {
            Coroutines.io { loadProfile() }
        }

        // Callbacks either open a sheet or start FieldEditorActivity with a request code, which
        // onActivityResult uses to route the result. In the trailing tag lambda, remove drops only
        // the first equal entry, and nothing happens when biaoqian is null.
        EditProfileScreen(
            modifier = Modifier.fillMaxSize(),
            loginInfo.value!!,
            onPickAvatar = { avatarPickerVisibility.value = true },
            onAddPersonVideo = { videoPickerVisibility.value = true },
            onEditNickName = {
                startActivityForResult(
                    FieldEditorActivity.edit(
                        this,
                        "编辑-昵称",
                        "field.name", loginInfo.value?.nickname ?: ""
                    ), REQ_EDIT_NAME
                )
            },
            onEditSignature = {
                startActivityForResult(
                    FieldEditorActivity.edit(
                        this,
                        "编辑-个性签名",
                        "field.signature", loginInfo.value?.jiaoyou_xuanyan ?: ""
                    ), REQ_EDIT_SIGNATURE
                )
            },
            onAddTag = { tagPickerVisibility.value = true },
        ) { tag ->
            // Remove the tapped tag from the current tag list
            loginInfo.value?.biaoqian?.let { tags ->
                loginInfo.value = loginInfo.value!!.copy(
                    biaoqian = tags.toMutableList().apply { remove(tag) }
                )
            }
        }



        // The sheet is composed only while the flag is true, so the picker's remembered selection
        // is rebuilt from the draft's tags each time it opens. Confirm replaces the whole tag
        // list.
        if (tagPickerVisibility.value) {
            TheBottomSheet(tagPickerVisibility) {
                EditProfileTagPicker(
                    loginInfo.value?.biaoqian ?: listOf(),
                    onConfirm = { loginInfo.value = loginInfo.value!!.copy(biaoqian = it) },
                ) { tagPickerVisibility.value = false }
            }
        }

        // Key 0 or 1 is passed to the picker as "from". current = -1 matches neither key. The
        // sheet closes both after a pick and on dismiss.
        if (imagePickerVisibility.value) {
            TheBottomSheet(imagePickerVisibility) {
                SingleItemPicker(
                    Modifier.fillMaxWidth(), listOf(
                        PickerItem(0, "拍摄"),
                        PickerItem(1, "相册"),
                    ),
                    current = -1,
                    onPick = { _, v ->
                        pickImage.run(Bundle().apply { putInt("from", v.key as Int) })
                        imagePickerVisibility.value = false
                    }) {
                    imagePickerVisibility.value = false
                }
            }
        }
        // Same two options as the image sheet, routed to pickVideo.
        if (videoPickerVisibility.value) {
            TheBottomSheet(videoPickerVisibility) {
                SingleItemPicker(
                    Modifier.fillMaxWidth(), listOf(
                        PickerItem(0, "拍摄"),
                        PickerItem(1, "相册"),
                    ),
                    current = -1,
                    onPick = { _, v ->
                        pickVideo.run(Bundle().apply { putInt("from", v.key as Int) })
                        videoPickerVisibility.value = false
                    }) {
                    videoPickerVisibility.value = false
                }
            }
        }
        // The avatar sheet works like the image sheet but feeds pickAvatar, whose result goes to
        // uploadAvatar.
        if (avatarPickerVisibility.value) {
            TheBottomSheet(avatarPickerVisibility) {
                SingleItemPicker(
                    Modifier.fillMaxWidth(), listOf(
                        PickerItem(0, "拍摄"),
                        PickerItem(1, "相册"),
                    ),
                    current = -1,
                    onPick = { _, v ->
                        pickAvatar.run(
                            Bundle().apply {
                                // Unlike the album image picker, the avatar request also sets
                                // needCrop to true.
                                putInt("from", v.key as Int)
                                putBoolean("needCrop", true) // 裁剪
                            }
                        )
                        avatarPickerVisibility.value = false
                    }) {
                    avatarPickerVisibility.value = false
                }
            }
        }

        // The sheet is shown only after the permission callback sets the flag. onRecorded hides
        // the sheet before uploading.
        if (voiceRecordingDialogVisibility.value) {
            TheBottomSheet(voiceRecordingDialogVisibility, false, false) {
                // onDispose runs when the sheet leaves composition, whether through dismissal or
                // after a recording, so any playback is stopped then.
                DisposableEffect("") {
                    onDispose { AudioPlayer.stopPlay() }
                }
                VoiceRecordingDialog(
                    cancelable = false,
                    onDismiss = { voiceRecordingDialogVisibility.value = false },
                    onRecorded = { audio, _ ->
                        voiceRecordingDialogVisibility.value = false
                        opAddVoice.call(audio)
                    }
                )
            }
        }
    }


    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only RESULT_OK with one of the two known request codes is handled, and those branches
        // return early. Everything else reaches super. getStringExtra returns null if
        // "extra_value" is absent, which would set the field to null, and `data!!` throws when no
        // intent came back.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                REQ_EDIT_NAME -> {
                    loginInfo.value = loginInfo.value!!.copy(
                        nickname = data!!.getStringExtra("extra_value")
                    )
                    return
                }

                REQ_EDIT_SIGNATURE -> {
                    loginInfo.value = loginInfo.value!!.copy(
                        jiaoyou_xuanyan = data!!.getStringExtra("extra_value")
                    )
                    return
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    companion object {
        /**
         * These codes tell apart which field editor returned in onActivityResult.
         */
        private const val REQ_EDIT_NAME = 1001
        private const val REQ_EDIT_SIGNATURE = 1002

        /**
         * Starts the editor with no extras, because the draft is seeded from the memo store rather
         * than from the intent.
         */
        fun forward(context: Context) {
            context.startActivity(Intent(context, ProfileEditorActivity::class.java))
        }
    }
}

// A labelled clickable profile row with a right-aligned trailing slot.
@Composable
fun ProfileItem(
    modifier: Modifier = Modifier,
    label: String,
    onClick: () -> Unit = {},
    trailing: @Composable RowScope.() -> Unit
) {
    // clickable comes before background and padding, so the whole row, padding included, responds
    // to taps.
    Row(
        modifier = modifier
            .clickable { onClick.invoke() }
            .fillMaxWidth()
            .background(color = Color(0xFF191B1D))
            .padding(horizontal = 16.dp, vertical = 20.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.SpaceBetween,
    ) {
        Text(text = label, color = Color.White, fontSize = 16.sp)
        // weight(1f) gives the trailing row the width left after the label, and End arrangement
        // pushes its content to the right edge.
        Row(
            modifier = Modifier.weight(1f),
            horizontalArrangement = Arrangement.End,
            verticalAlignment = Alignment.CenterVertically,
            content = trailing
        )
    }
}

// Tag chip; tapping anywhere on it removes the tag.
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun TagChip(tag: String, onRemove: () -> Unit) {
    // The Surface itself takes the click, so tapping the text or the icon has the same effect.
    Surface(
        onClick = onRemove,
        shape = RoundedCornerShape(16.dp),
        color = Color(0xFF2A2A2A),
        modifier = Modifier.padding(end = 8.dp)
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically,
            modifier = Modifier.padding(horizontal = 12.dp, vertical = 6.dp)
        ) {
            Text(
                text = tag,
                color = Color.White,
                fontSize = 14.sp,
            )
            HSpacer(4.dp)
            // The icon has no click handler of its own. It only marks the chip as removable.
            MipmapImage(
                id = R.mipmap.icon_close_white,
                modifier = Modifier.size(14.dp),
            )
        }
    }
}


/**
 * A pill-shaped button with a gradient fill and a gradient border that share the same 16dp rounded
 * shape.
 */
@Composable
fun AddTagButton(onAdd: () -> Unit) {
    val bgBrush = Brush.linearGradient(
        listOf(
            Color(0x1AFF5F61),
            Color(0x99FF5F61)
        )
    )
    val borderBrush = Brush.linearGradient(
        listOf(
            Color(0x4F7B191B),
            Color(0xFFFF686A),
            Color(0xFFFFC1C2)
        )
    )

    // clickable precedes background, border and padding, so the padded area is tappable too.
    Row(
        verticalAlignment = Alignment.CenterVertically,
        modifier = Modifier
            .clickable { onAdd() }
            .background(bgBrush, RoundedCornerShape(16.dp))
            .border(1.dp, borderBrush, RoundedCornerShape(16.dp))
            .padding(horizontal = 12.dp, vertical = 4.dp)
    ) {
        Text(
            text = "+   \u6DFB\u52A0",
            color = Color.White,
            fontSize = 14.sp,
        )
    }
}

// Tag picker sheet: a row of the selected tag chips, a tab row of tag groups with
// their tag chips, and confirm and dismiss actions.
@OptIn(ExperimentalMaterialApi::class, ExperimentalLayoutApi::class)
@Composable
fun EditProfileTagPicker(
    currentTags: List<String> = emptyList(),
    onConfirm: (List<String>) -> Unit,
    onDismiss: () -> Unit
) {
    // selected holds Tag objects in the order they were picked. tagOptions stays null until the
    // loader fills the state holder it is given.
    val selected = remember { mutableStateListOf<Tag>() }
    val tagOptions = remember { mutableStateOf<List<Tag>?>(null) }
    var tags by tagOptions
    // An index into the loaded group list that picks the active tab.
    var selectedType by remember { mutableIntStateOf(0) }

    LaunchedEffect(Unit) {
        Coroutines.io { loadEditProfileTagOptions(tagOptions) }
    }

    // Keyed on tags, so this runs when the options arrive and turns the incoming title strings
    // into Tag objects. A group with children contributes its children, and a group without them
    // contributes itself. Example: groups A[x, y] and B with no child flatten to [x, y, B]. Titles
    // with no match are skipped.
    LaunchedEffect(tags) {
        tags?.let { tagList ->
            val allTags = tagList.flatMap { it.child ?: listOf(it) }
            currentTags.forEach { tagTitle ->
                val tag = allTags.find { it.title == tagTitle }
                tag?.let { selected.add(it) }
            }
        }
    }

    // The sheet takes 60% of the available height, with rounded top corners only.
    Column(
        Modifier
            .fillMaxWidth()
            .fillMaxHeight(0.6f)
            .background(Color(0xFF1C1C1E), shape = RoundedCornerShape(topStart = 24.dp, topEnd = 24.dp))
            .padding(16.dp),
    ) {
        Row(verticalAlignment = Alignment.CenterVertically, modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
            Text(text = "选择标签", fontSize = 18.sp, color = Color.White, fontWeight = FontWeight.Bold)
            TextButton(onClick = onDismiss) {
                Icon(
                    painterResource(id = R.mipmap.icon_close_white),
                    contentDescription = "",
                    tint = Color.White,
                    modifier = Modifier.size(20.dp)
                )
            }
        }

        VSpacer(height = 12.dp)

        Row(
            Modifier
                .fillMaxWidth()
                .height(58.dp)
                .background(Color(0xFF232428), RoundedCornerShape(50))
                .padding(start = 8.dp, end = 8.dp, top = 4.dp, bottom = 4.dp), verticalAlignment = Alignment.CenterVertically
        ) {
            // horizontalScroll gives the FlowRow unbounded width, so the selected chips stay on
            // one line and scroll sideways instead of wrapping.
            FlowRow(
                modifier = Modifier
                    .weight(1f)
                    .horizontalScroll(rememberScrollState()),
                horizontalArrangement = Arrangement.spacedBy(16.dp),
                verticalArrangement = Arrangement.Top
            ) {
                // Tapping a chip in the selected strip removes that Tag from the selection.
                selected.forEach { tag ->
                    Chip(
                        onClick = { selected.remove(tag) },
                        colors = ChipDefaults.chipColors(
                            backgroundColor = Color(0xFF894041),
                            contentColor = Color.White
                        )
                    ) {
                        Text(
                            text = tag.title,
                            fontSize = 12.sp
                        )
                    }
                }
            }
            // Clears the whole selection at once.
            MipmapImage(
                id = R.mipmap.icon_close_white,
                modifier = Modifier
                    .alpha(0.6f)
                    .scale(0.8f),
                onClick = { selected.clear() }
            )
        }

        Box(
            Modifier
                .fillMaxWidth()
                .weight(1f),
            contentAlignment = Alignment.TopStart
        ) {
            tags?.let { tagList ->
                val types = tagList.map { it.title }.toTypedArray()
                // getOrNull yields null for an index outside the list, and a group without
                // children shows no chips.
                val tagTypes = tagList.getOrNull(selectedType)
                val tagsByType = tagTypes?.child
                // Tag groups as tabs, then the tags of the selected group
                Column {
                    if (types.isNotEmpty()) {
                        VSpacer(height = 12.dp)
                        TheScrollableTabRow(
                            Modifier.fillMaxWidth(),
                            types,
                            backgroundColor = Color.Transparent,
                            selectedTabIndex = selectedType,
                            onSelectTab = { selectedType = it },
                            selectedColor = Color.White,
                            unselectedColor = Color.White.copy(alpha = 0.60f),
                        )
                    }
                    tagsByType?.let { chips ->
                        VSpacer(height = 12.dp)
                        FlowRow(
                            Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.spacedBy(12.dp),
                            verticalArrangement = Arrangement.spacedBy(12.dp)
                        ) {
                            chips.forEach { tag ->
                                Chip(
                                    onClick = {
                                        if (selected.none { it.id == tag.id }) {
                                            selected.add(tag)
                                        }
                                    },
                                    colors = ChipDefaults.chipColors(
                                        backgroundColor = Color(0xFF2A2A2A),
                                        contentColor = Color.White
                                    )
                                ) {
                                    Text(
                                        text = tag.title,
                                        fontSize = 12.sp
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }

        VSpacer(height = 16.dp)

        // Confirm reports titles in selection order, then closes. Example: picking x then y
        // reports ["x", "y"].
        val onConfirmClick = remember(onConfirm, onDismiss) {
            {
                onConfirm(selected.map { it.title })
                onDismiss()
            }
        }

        // clickable comes before background and padding here too, so the full padded pill acts as
        // the confirm target.
        Box(
            Modifier
                .fillMaxWidth()
                .clickable(onClick = onConfirmClick)
                .background(Color(0xFF894041), RoundedCornerShape(50))
                .padding(top = 12.dp, bottom = 12.dp),
            contentAlignment = Alignment.Center,
        ) {
            Text(text = "确定", fontSize = 16.sp, color = Color.White)
        }

        NavigationBarHolder()
    }
}
