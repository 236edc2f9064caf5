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

class ProfileEditorActivity : BaseActivity(translucent = false) {
    @Composable
    override fun Page(backgroundColor: Color) {
        // Drawn before the base page, which is given a transparent colour so this background shows
        // through.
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
        TextButton(onClick = { opSetUserInfo.call(loginInfo.value!!) }) {
            TheText("保存")
        }
    }

    /**
     * Lazy, so the memo is read on first access rather than at construction. Every `!!` on this
     * state assumes the memo already holds a LoginInfo.
     */
    private val loginInfo by lazy { mutableStateOf(useMemo(LoginInfo::class.java)) }
    /**
     * Sends the whole edited copy. On success it bumps the shared modification counter, stores the
     * server's result as the new memo, and closes the page.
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
     * The result is the full album list returned by the server, so it replaces the local list
     * rather than being appended.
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
     * Removes by the id of the image that was passed in. The Boolean result is not checked, so any
     * completed call drops the item locally.
     */
    private val opDeleteImage by lazy {
        AsyncOperation<PersonImage, Boolean>(this, request = { deleteImage(it) }, onSuccess = { r, p ->
            loginInfo.value = loginInfo.value!!.copy(
                geren_xiangce_image_list = loginInfo.value!!.geren_xiangce_image_list!!
                    .filter { image -> image.id != p.id }
            )
        })
    }
    private val opAddVideo by lazy {
        AsyncOperation<Uri, List<PersonVideo>>(
            this,
            request = { addVideo(it) },
            onSuccess = { r, _ ->
                loginInfo.value = loginInfo.value!!.copy(geren_xiangce_video_list = r)
                Toaster.show("视频正在审核中")
            })
    }
    private val opDeleteVideo by lazy {
        AsyncOperation<PersonVideo, Boolean>(this, request = { deleteVideo(it) }, onSuccess = { r, p ->
            loginInfo.value = loginInfo.value!!.copy(
                geren_xiangce_video_list = loginInfo.value!!.geren_xiangce_video_list!!
                    .filter { video -> video.id != p.id }
            )
        })
    }
    /**
     * The operation returns only the stored path, so the duration is taken from the recorded Audio
     * that was passed in.
     */
    private val opAddVoice by lazy {
        AsyncOperation<Audio, String>(this, request = { addVoice(it) }, onSuccess = { r, p ->
            loginInfo.value = loginInfo.value!!.copy(user_voice = r, user_voice_shichang = p.duration)
        })
    }


    private val pickImage = PickImage(this) { opAddImage.call(it) }
    private val pickVideo = PickVideo(this) { opAddVideo.call(it) }
    /**
     * The lambda refers to uploadAvatar, which is declared below. That works because the lazy
     * value is only read when a picked image comes back, after construction has finished.
     */
    private val pickAvatar = PickImage(this) { uploadAvatar.call(it) }
    private val uploadAvatar by lazy {
        AsyncOperation<Uri, String>(this, request = { uploadAvatarFile(it) }, onSuccess = { r, _ ->
            loginInfo.value = loginInfo.value!!.copy(avatar = r)
        })
    }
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
     * The permission callback above writes this field. Construction has finished by the time that
     * callback can run, so the field is initialized by then.
     */
    private val voiceRecordingDialogVisibility = mutableStateOf(false)

    /**
     * Loads my profile and album from the server into the form. The token is kept from the stored
     * login, and nothing is stored until Save.
     */
    private suspend fun loadProfile() {
        val info = getUserInfo().getOrNull() ?: return
        val images = userImages().getOrNull()
        val videos = userVideos().getOrNull()
        Coroutines.ui {
            val current = loginInfo.value
            loginInfo.value = info.copy(
                token = current?.token ?: info.token,
                geren_xiangce_image_list = images ?: info.geren_xiangce_image_list,
                geren_xiangce_video_list = videos ?: info.geren_xiangce_video_list,
            )
        }
    }


    @Composable
    override fun PageContent(paddingValues: PaddingValues) {
        val imagePickerVisibility = remember { mutableStateOf(false) }
        val videoPickerVisibility = remember { mutableStateOf(false) }
        val avatarPickerVisibility = remember { mutableStateOf(false) }
        val tagPickerVisibility = remember { mutableStateOf(false) }

        // A constant key makes this run once when the content enters composition, not on every
        // recomposition.
        LaunchedEffect("") {
            Coroutines.io { loadProfile() }
        }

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



        if (tagPickerVisibility.value) {
            TheBottomSheet(tagPickerVisibility) {
                EditProfileTagPicker(
                    loginInfo.value?.biaoqian ?: listOf(),
                    onConfirm = { loginInfo.value = loginInfo.value!!.copy(biaoqian = it) },
                ) { tagPickerVisibility.value = false }
            }
        }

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
                                putInt("from", v.key as Int)
                                // Only the avatar flow asks for cropping.
                                putBoolean("needCrop", true) // 裁剪
                            }
                        )
                        avatarPickerVisibility.value = false
                    }) {
                    avatarPickerVisibility.value = false
                }
            }
        }

        if (voiceRecordingDialogVisibility.value) {
            TheBottomSheet(voiceRecordingDialogVisibility, false, false) {
                // Stops any preview playback when the sheet leaves composition, whether it was
                // dismissed or closed after recording.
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
        // Only OK results for the two field editors are consumed here; the early returns skip the
        // super call for them. Anything else goes to super.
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
         * These codes tell the two FieldEditorActivity launches apart when their results arrive.
         */
        private const val REQ_EDIT_NAME = 1001
        private const val REQ_EDIT_SIGNATURE = 1002

        fun forward(context: Context) {
            // No extras are passed; the page reads its starting data from the memo.
            context.startActivity(Intent(context, ProfileEditorActivity::class.java))
        }
    }
}
