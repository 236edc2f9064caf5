/*
 * Shows a registration form and a real-name verification form on one screen, and sends what the
 * user entered to the server with setUserInfo. RegisterActivity holds every form value as Compose
 * state fields, fills some of them once from the stored LoginInfo, and passes values and callbacks
 * to the stateless RegisterActivityBody. Pickers, the address and constellation dialogs and the
 * voice recorder write back into those fields. The intent's "action" extra picks the mode: it
 * changes which fields are shown, the top bar title and which request runs on submit. Both
 * requests upload the picked images first and finish the activity on success.
 */
package com.selvovel.nuanxin.components

import android.Manifest
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.github.gzuliyujiang.wheelpicker.AddressPicker
import com.github.gzuliyujiang.wheelpicker.ConstellationPicker
import com.github.gzuliyujiang.wheelpicker.entity.ConstellationEntity
import com.hjq.toast.Toaster
import com.selvovel.nuanxin.AsyncOperation
import com.selvovel.nuanxin.Audio
import com.selvovel.nuanxin.AudioPlayer
import com.selvovel.nuanxin.Background
import com.selvovel.nuanxin.LabelPicker
import com.selvovel.nuanxin.PickerItem
import com.selvovel.nuanxin.SingleItemPicker
import com.selvovel.nuanxin.TheBottomSheet
import com.selvovel.nuanxin.TheTopBarTitle
import com.selvovel.nuanxin.backgroundResId
import com.selvovel.nuanxin.useMemo
import com.selvovel.nuanxin.api.LoginInfo
import com.selvovel.nuanxin.api.setUserInfo
import com.selvovel.nuanxin.base.Upload
import com.selvovel.nuanxin.procedures.CheckPermissions
import com.selvovel.nuanxin.procedures.PickImages
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.selvovel.nuanxin.FormInput
import com.selvovel.nuanxin.FormLabelSelection
import com.selvovel.nuanxin.FormMedias
import com.selvovel.nuanxin.FormSelection
import com.selvovel.nuanxin.FormVoiceSignature
import com.selvovel.nuanxin.TheButton
import com.selvovel.nuanxin.VSpacer

/**
 * 【RegisterActivity】
 * 注册
 * - 继承自`BaseActivity`
 */
class RegisterActivity:BaseActivity() {
    /**
     * 自定义背景页面
     */
    @Composable
    override fun Page(backgroundColor:Color){
        // The background image is drawn first, and the base page gets a transparent colour instead
        // of the given one, so the image is not covered by a page colour.
        Background(id = backgroundResId(context = this))
        super.Page(backgroundColor = Color.Transparent)
    }
    /**
     * 主页面
     * - `paddingValues`：主页面内边距，在重写时，应用于UI组件的`modifier`
     */
    @Composable
    override fun PageContent(paddingValues: PaddingValues) {
        // These flags are remembered inside the composition because only composable code sets
        // them; the voice dialog flag is a field instead, because the permission callback sets it
        // from outside the composition.
        val genderPickerVisibility = remember { mutableStateOf(false) }
        val marriagePickerVisibility = remember { mutableStateOf(false) }
        val labelsPickerVisibility = remember { mutableStateOf(false) }
        // Keyed on Unit, so it runs once when the content enters the composition. It reads the
        // cached loginInfo; when that is null, the form keeps its defaults. Null strings become
        // empty, so the text inputs always get a value.
        LaunchedEffect(Unit) {
            loginInfo?.let { info->
                realName = info.real_name.orEmpty()
                identity = info.shenfenzheng_no.orEmpty()
                height = info.shengao.orEmpty()
                weight = info.tizhong.orEmpty()
                location = info.suozaidi_city.orEmpty()
                labels = info.biaoqian
                constellation = info.xingzuo
                // 按性别值查找选项，未设置时取第一项
                with(genderOptions.firstOrNull { it.key == info.gender } ?: genderOptions[0]) {
                    // The keys are cast to Int and the values to String, so a stored gender of 2
                    // gives (2, "女"), and a stored gender that matches no option, such as null,
                    // gives (1, "男").
                    gender = (key as Int) to (value as String)
                }
            }
        }
        // Gender can be edited only while the stored gender is null. onAddImage asks the album for
        // 3 minus the images already held, so with one image picked, at most two more can be
        // chosen.
        RegisterActivityBody(
            modifier = Modifier.fillMaxSize(),
            images = images,
            realName = realName,
            nickname = nickname,
            voiceSignature = voiceSignature,
            labels = labels,
            constellation = constellation,
            identity = identity,
            height = height,
            weight = weight,
            location = location,
            signature = signature,
            genderEditable = loginInfo?.gender == null,
            isVerifyRealName = action == ACTION_VERIFY_REAL_NAME,
            gender = gender,
            marriage = marriage,
            onNicknameValueChanged = { nickname = it },
            onRealNameValueChanged = { realName = it },
            onIdentityValueChanged = { identity = it },
            onHeightChanged = { height = it },
            onWeightChanged = { weight = it },
            onSignatureChanged = { signature = it },
            onAddImage = { pickImages.fromAlbum(3 - images.size) },
            onPickGender = { genderPickerVisibility.value = true },
            onPickMarriage = { marriagePickerVisibility.value = true },
            onPickLocation = {
                AddressPicker(this).apply {
                    // The listener keeps only the picked city's name; the other two arguments of
                    // the callback are ignored.
                    setAddressMode(1)
                    setOnAddressPickedListener{ _, city, _ ->
                        location = city.name
                    }
                }.show()
            },
            onAddVoice = { requestAudioPermissions.run(rationale = "便于您使用语音签名、语音介绍等功能") },
            onPickLabels = { labelsPickerVisibility.value = true },
            onPickConstellation = { ConstellationPicker(this).apply{
                // The picked item is cast to ConstellationEntity, and its name replaces the
                // constellation string shown in the form.
                setOnOptionPickedListener { _, item ->
                    constellation = (item as ConstellationEntity).name
                }
            }.show() },
            onSubmit = {
                if (action == ACTION_VERIFY_REAL_NAME) {
                    // Both operations take Nothing? as input, so null is the only argument they
                    // can be called with. An action other than real-name verification, including a
                    // missing extra, runs the full profile request.
                    setRealNameInfo.call(null)
                } else {
                    setUserInfoOp.call(null)
                }
            }
        )
        // The sheet is composed only while its flag is true. Picking an item stores its key and
        // text as the gender pair and closes the sheet in the same callback.
        if (genderPickerVisibility.value){
            TheBottomSheet(genderPickerVisibility) {
                SingleItemPicker(
                    modifier = Modifier.fillMaxWidth(),
                    model = genderOptions,
                    current = gender.first,
                    onPick = { _, item->
                        gender = (item.key as Int) to (item.value as String)
                        genderPickerVisibility.value = false
                    },
                    onCancel = { genderPickerVisibility.value = false }
                )
            }
        }
        // The marriage options are fixed here, with 0 for unmarried and 1 for married. current
        // marks the stored key, so the default (0, "未婚") opens with the first option selected.
        if (marriagePickerVisibility.value){
            TheBottomSheet(marriagePickerVisibility) {
                SingleItemPicker(
                    modifier = Modifier.fillMaxWidth(),
                    model = listOf(PickerItem(0, "未婚"), PickerItem(1, "已婚")),
                    current = marriage.first,
                    onPick = { _, item->
                        marriage = (item.key as Int) to (item.value as String)
                        marriagePickerVisibility.value = false
                    },
                    onCancel = { marriagePickerVisibility.value = false }
                )
            }
        }
        // Each toggle is written straight into labelOptions by index as a copy with the new
        // selected flag. The labels field changes only on confirm, where it becomes the string
        // values of all selected items; cancel leaves labels unchanged, but the toggles stay in
        // labelOptions.
        if (labelsPickerVisibility.value){
            TheBottomSheet(labelsPickerVisibility, false) {
                LabelPicker(
                    modifier = Modifier.fillMaxWidth().aspectRatio(1.294666f) ,
                    model = labelOptions,
                    onItemSelected = { index, state -> labelOptions[index] = labelOptions[index].copy(selected = state) },
                    onCancel = { labelsPickerVisibility.value = false },
                    onConfirm = {
                        labels = labelOptions.filter { it.selected }.map { it.value.toString() }
                        labelsPickerVisibility.value = false
                    }
                )
            }
        }
        // This sheet's visibility comes from the field that the audio permission callback sets, so
        // it opens only after RECORD_AUDIO has been granted.
        if (voiceRecordingDialogVisibility.value){
            TheBottomSheet(voiceRecordingDialogVisibility, false, false) {
                // The key is a constant, so the effect is not restarted on recomposition;
                // onDispose runs when the sheet leaves the composition and stops any playback that
                // was started in the dialog.
                DisposableEffect("") {
                    onDispose { AudioPlayer.stopPlay() }
                }
                // The dialog is hidden before the upload starts. The uploaded result then replaces
                // the recording's path, and that path is later sent as user_voice.
                VoiceRecordingDialog(
                    cancelable = false,
                    onDismiss = { voiceRecordingDialogVisibility.value = false },
                    onRecorded = { audio,_ ->
                        voiceRecordingDialogVisibility.value = false
                        opAddVoice.call(audio)
                    }
                )
            }
        }
    }
    /**
     * 页面顶部标题
     */
    @Composable
    override fun TopBarTitle() {
        // The title comes from the stored gender: 1 gives the men's title, 2 the women's, and any
        // other value, including null, gives an empty string. Real-name mode replaces it with its
        // own title.
        val title = when(loginInfo?.gender) { 1 -> "男士注册"; 2 -> "女士注册"; else -> "" }
        TheTopBarTitle(text = if(action == ACTION_VERIFY_REAL_NAME) "实名认证"  else title)
    }

    /**
     * 注册信息的请求
     */
    private val setUserInfoOp by lazy {
        // Reads LoginInfo again at call time instead of the cached field, then uploads the images
        // first. Profile data is sent only if every upload succeeds, and the uploaded results are
        // joined with commas into shiming_images, e.g. "a" and "b" become "a,b". The avatar is sent as
        // an empty string. With no voice attached, user_voice is null and user_voice_shichang is 0. The
        // result callback ignores its arguments and finishes the activity.
        AsyncOperation<Nothing?, LoginInfo>(this, request = { useMemo(this@RegisterActivity, LoginInfo::class.java).let { loginInfo->
            if (loginInfo!=null) {
                with(Upload.uploadImages(this@RegisterActivity, images)) {
                    if (isSuccess) {
                        setUserInfo(
                            loginInfo.copy(
                                real_name = realName,
                                shenfenzheng_no = identity,
                                shengao = height,
                                tizhong = weight,
                                suozaidi_city = location,
                                nickname = nickname,
                                avatar = "",
                                jiaoyou_xuanyan = signature,
                                biaoqian = labels,
                                xingzuo = constellation,
                                gender = gender.first,
                                user_voice = voiceSignature?.path?.toString(),
                                user_voice_shichang = voiceSignature?.duration ?: 0,
                                hunyin = marriage.first,
                                shiming_images = getOrThrow().joinToString(","),
                            )
                        )
                    } else {
                        // The upload's own exception becomes the request result, so setUserInfo is
                        // not called when any image fails to upload.
                        Result.failure(exceptionOrNull()!!)
                    }
                }
            } else {
                // Without a stored LoginInfo, nothing is uploaded and the request fails with a
                // login-state message.
                Result.failure(Exception("登录状态异常"))
            }
        }}, onSuccess = { _, _ -> finish() })
    }

    /**
     * Real-name verification uploads the picked images, then sends the stored LoginInfo with the name,
     * ID number and uploaded images replaced. Every other field keeps its stored value.
     */
    private val setRealNameInfo by lazy {
        // Both the request and the result callback match setUserInfoOp; only the set of fields
        // copied into LoginInfo differs.
        AsyncOperation<Nothing?, LoginInfo>(this, request = {
            val loginInfo = useMemo(this@RegisterActivity, LoginInfo::class.java)
            if (loginInfo != null) {
                with(Upload.uploadImages(this@RegisterActivity, images)) {
                    if (isSuccess) {
                        setUserInfo(loginInfo.copy(real_name = realName, shenfenzheng_no = identity, shiming_images = getOrThrow().joinToString(",")))
                    } else {
                        Result.failure(exceptionOrNull()!!)
                    }
                }
            } else {
                Result.failure(Exception("登录状态异常"))
            }
        }, onSuccess = { _, _ -> finish() })
    }

    // 相册选择器
    private val pickImages = PickImages(activity = this) { images = images.toMutableList().apply { addAll(it) } }

    /**
     * Uploads the recorded file by path and suffix. On success r is the string the upload returned
     * and p is the Audio that was passed in, so the stored voice keeps its duration but gets
     * Uri.parse(r) as its path. Until then voiceSignature keeps its previous value.
     */
    private val opAddVoice by lazy {
        AsyncOperation<Audio, String>(this, request = { Upload.uploadVoice(this@RegisterActivity, it.path, it.suffix) },
            onSuccess = { r, p -> voiceSignature = p.copy(path = Uri.parse(r)) })
    }
    /**
     * The callback gets the grant result and a second value it ignores. A grant opens the
     * recording sheet through the shared flag; a refusal only shows a toast, and the sheet stays
     * closed.
     */
    private val requestAudioPermissions =
        CheckPermissions(activity = this, permissions = arrayOf(Manifest.permission.RECORD_AUDIO)) {  granted, _ ->
            if (granted) {
                voiceRecordingDialogVisibility.value = true
            } else {
                Toaster.show("权限不足，无法完成录音")
            }
        }
    companion object {
        /**
         * The value is sent as the "action" extra by completeRegister and read back by the action
         * property.
         */
        const val ACTION_REGISTER = "register"
        const val ACTION_VERIFY_REAL_NAME = "verify_real_name"

        /**
         * The action defaults to null, so a caller of forward that gives no action starts the
         * screen in full registration mode.
         */
        private fun Context.forward(action: String? = null){
            val intent = Intent(this, RegisterActivity::class.java).apply { putExtra("action", action) }
            this.startActivity(intent)
        }

        /**
         * Opens the screen in registration mode, which shows the profile fields and sends the full
         * profile on submit.
         */
        fun completeRegister(context: Context) { context.forward(action = ACTION_REGISTER) }

        /**
         * Opens the screen in real-name mode, which shows name, ID number and images and sends
         * only those on submit.
         */
        fun verifyRealName(context: Context) { context.forward(action = ACTION_VERIFY_REAL_NAME) }
    }
    /**
     * Read lazily from the launching intent, so it is fixed for the life of the activity and is
     * null when the extra is absent.
     */
    private val action: String? by lazy{ intent.getStringExtra("action") }

    /**
     * Read once and cached. The submit requests call useMemo again instead, so they use whatever
     * LoginInfo is stored when the user submits.
     */
    private val loginInfo: LoginInfo? by lazy { useMemo(this, LoginInfo::class.java) }

    /**
     * Holds the picked image URIs. pickImages appends to a copy and assigns the new list, so
     * Compose sees a new value and recomposes.
     */
    private var images by mutableStateOf(emptyList<Uri>())
    private var realName by mutableStateOf("")
    private var nickname by mutableStateOf("")
    private var identity by mutableStateOf("")
    /**
     * The default key 0 matches neither gender option. It stays only when no LoginInfo is cached,
     * and in that case both submit requests fail before sending.
     */
    private var gender by mutableStateOf(0 to "男")
    private var marriage by mutableStateOf(0 to "未婚")
    private var height by mutableStateOf("")
    private var weight by mutableStateOf("")
    private var location by mutableStateOf("")
    private var signature by mutableStateOf("")
    /**
     * Stays null until a recording has been uploaded. While it is null, the profile request sends
     * a null user_voice and a duration of 0.
     */
    private var voiceSignature by mutableStateOf<Audio?>(null)
    /**
     * Null means no labels were loaded or picked; the form shows an empty label list for it.
     */
    private var labels by mutableStateOf<List<String>?>(null)
    /**
     * Null means no constellation was loaded or picked; the form shows an empty string for it.
     */
    private var constellation by mutableStateOf<String?>(null)

    /**
     * The keys 1 and 2 are the values matched against the stored gender and sent back as gender.
     */
    private val genderOptions = listOf(PickerItem(1,"男"), PickerItem(2,"女"))
    /**
     * Kept as a plain state object rather than a delegated property because TheBottomSheet
     * receives the state itself, so it can close the sheet by clearing the flag.
     */
    private val voiceRecordingDialogVisibility = mutableStateOf(false)
}

/**
 * Holds no state of its own: every value comes in as a parameter and every change goes out through
 * a callback, so the previews can render it with fixed data. isVerifyRealName and the app's
 * package name decide which rows appear.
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
    // The context is used to compare the running app's package name and to start the media preview
    // screen.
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
            // The voice row appears only in that package and never in real-name mode. Its play
            // callback does nothing, so the row can only start a new recording.
            if (!isVerifyRealName && context.packageName == "app.chat.by0311") FormVoiceSignature(
                Modifier
                    .fillMaxWidth()
                    .height(48.dp),
                voice = voiceSignature,
                onAddVoice = onAddVoice,
                onPlayVoice = {}
            )
            // Real-name mode shows the ID number input and hides every profile row. Registration
            // mode shows gender, height, weight, location and the rows that depend on the package.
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
                // editable comes from genderEditable, so a gender already stored on the account
                // cannot be changed here.
                FormSelection(
                    Modifier
                        .fillMaxWidth()
                        .height(48.dp),
                    title = "性别",
                    value = gender.second,
                    editable = genderEditable,
                    onClick = onPickGender
                )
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
                // Marriage status is shown for every package except the one named in the
                // condition, which shows labels and constellation instead.
                if (context.packageName != "app.chat.by0311") FormSelection(
                    Modifier
                        .fillMaxWidth()
                        .height(48.dp),
                    title = "婚姻状况",
                    value = marriage.second,
                    onClick = onPickMarriage
                )
                if (context.packageName == "app.chat.by0311") {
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
        // Real-name mode shows the image grid instead of the signature card, so images are
        // collected only in that mode, and signature edits only outside it.
        if (isVerifyRealName) {
            VSpacer(16.dp)
            // The list already holds URIs, so the extractor returns each item unchanged. A tap
            // opens MediaPreviewActivity at the tapped index over the whole list.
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
        // The button only calls onSubmit; the activity decides which request to run.
        VSpacer(16.dp)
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
 * Preview of registration mode with fixed sample values; the callbacks keep their empty defaults,
 * so the preview cannot be edited.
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
 * Preview of real-name mode with the same samples; images defaults to empty, so the media grid is
 * shown with no items.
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
