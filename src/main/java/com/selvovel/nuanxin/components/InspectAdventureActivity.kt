package com.selvovel.nuanxin.components

import android.Manifest
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Parcelable
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.hjq.toast.Toaster
import com.selvovel.nuanxin.AsyncOperation
import com.selvovel.nuanxin.Audio
import com.selvovel.nuanxin.AudioPlayer
import com.selvovel.nuanxin.MipmapImage
import com.selvovel.nuanxin.R
import com.selvovel.nuanxin.TheBackButton
import com.selvovel.nuanxin.TheBottomSheet
import com.selvovel.nuanxin.api.AdventureInfo
import com.selvovel.nuanxin.api.AdventureLauncher
import com.selvovel.nuanxin.api.joinAdventure
import com.selvovel.nuanxin.api.refuseAdventure
import com.selvovel.nuanxin.base.Upload
import com.selvovel.nuanxin.procedures.CheckPermissions
import com.selvovel.nuanxin.procedures.PickImage
import com.selvovel.nuanxin.procedures.PickVideo

class InspectAdventureActivity : BaseActivity() {
    companion object {
        fun inspectAdventure(
            context: Context,
            adventureInfo: AdventureInfo,
            launcher: AdventureLauncher
        ) {
            // The extra keys must match the ones read back in launcher and adventure. Both values
            // are read with getParcelableExtra and then cast, so they must be Parcelable.
            val intent = Intent(context, InspectAdventureActivity::class.java).apply {
                putExtra("extra_adventure_info", adventureInfo)
                putExtra("extra_adventure_launcher", launcher)
            }
            context.startActivity(intent)
        }
    }

    /**
     * Compose state: changing image, voice or video recomposes PageContent, so Body shows the new
     * selection.
     */
    private val image = mutableStateOf<Uri?>(null)
    private val voice = mutableStateOf<Audio?>(null)
    private val voiceRecordingDialogVisibility = mutableStateOf(false)
    private val requestAudioPermissions = CheckPermissions(
        this@InspectAdventureActivity, arrayOf(
            Manifest.permission.RECORD_AUDIO
        )
    ) { granted, _ ->
        if (granted) {
            // The recording sheet opens only after RECORD_AUDIO is granted.
            voiceRecordingDialogVisibility.value = true
        } else {
            Toaster.show("权限不足，无法完成录音")
        }
    }
    private val video = mutableStateOf<Uri?>(null)


    private val pickVideo = PickVideo(this@InspectAdventureActivity)

    private val launcher: AdventureLauncher? by lazy {
        // The result is null if the extra is missing or of another type. PageContent then fails at
        // launcher!!.
        intent.getParcelableExtra<Parcelable>("extra_adventure_launcher") as? AdventureLauncher
    }
    private val adventure: AdventureInfo? by lazy {
        intent.getParcelableExtra<Parcelable>("extra_adventure_info") as? AdventureInfo
    }
    /**
     * If adventure is null, log_id falls back to 0. The activity finishes whatever the outcome.
     */
    private val opRefuse by lazy {
        AsyncOperation<Unit, Boolean>(
            activity = this@InspectAdventureActivity,
            request = {
                refuseAdventure(adventure?.log_id ?: 0)
            }, onSuccess = { succ, _ ->
                finish()
            })
    }
    /**
     * The media matching the adventure type must be present, or the action fails with that message
     * before any upload.
     */
    private val opJoin by lazy {
        AsyncOperation<Unit, Boolean>(
            activity = this@InspectAdventureActivity,
            request = {
                if (adventure!!.type == AdventureType.Image.intVal && image.value == null) Result.failure(
                    Exception("请先选择图片")
                )
                else if (adventure!!.type == AdventureType.Voice.intVal && voice.value == null) Result.failure(
                    Exception("请先完成录音")
                )
                else if (adventure!!.type == AdventureType.Video.intVal && video.value == null) Result.failure(
                    Exception("请先选择视频")
                )
                else {
                    // Upload the picked media first, then join with the resulting urls
                    val imageUrl = image.value?.let {
                        // getOrThrow stops the action at the first failed upload. Later uploads
                        // and the join then never run.
                        Upload.uploadImage(this@InspectAdventureActivity, it).getOrThrow()
                    }
                    val voiceUrl =
                        voice.value?.let {
                            Upload.uploadVoice(this@InspectAdventureActivity, it.path, it.suffix).getOrThrow()
                        }
                    val videoUrl = video.value?.let {
                        Upload.uploadVideo(this@InspectAdventureActivity, it).getOrThrow()
                    }
                    // The voice duration is sent only when a recording exists. Any picked media is
                    // uploaded and sent, even if it differs from the type.
                    joinAdventure(adventure!!.log_id, imageUrl, voiceUrl, voice.value?.duration, videoUrl)
                }
            }, onSuccess = { succ, _ ->
                finish()
            })
    }

    private val pickImage = PickImage(this@InspectAdventureActivity, {
        image.value = it
    })

    @Composable
    override fun Page(backgroundColor: Color) {
        Box(
            modifier = Modifier.background(Color.Black),
            contentAlignment = Alignment.TopStart
        ) {
            // Full width, with height equal to width / 1.7201835. For example, 1080 px wide gives
            // about 628 px high.
            MipmapImage(
                id = R.mipmap.bg_adventure_top, modifier = Modifier
                    .fillMaxWidth()
                    .aspectRatio(1.7201835f)
            )
            // A Box draws later children on top, so the page is transparent to let the image above
            // show through.
            super.Page(backgroundColor = Color.Transparent)
        }
    }

    @Composable
    override fun TopBarTitle() {
    }

    @Composable
    override fun BackButton() {
        TheBackButton(
            activity = this@InspectAdventureActivity,
            icon = R.mipmap.chevron_left_white
        )
    }

    @Composable
    override fun PageContent(paddingValues: PaddingValues) {
        // An adventure that already holds media shows JoinedBody, checked in the order image,
        // voice, video. Each return keeps Body from composing.
        adventure?.let {
            if (!it.image.isNullOrEmpty()) {
                JoinedBody(
                    image = Uri.parse(adventure!!.image),
                    launcher = launcher!!,
                    info = adventure!!
                )
                return
            }
        }
        adventure?.let {
            if (!it.voiceUri.isNullOrEmpty()) {
                // A null voiceDuration gives 0. A non-numeric one makes parseInt throw.
                JoinedBody(
                    voice = Audio(
                        path = Uri.parse(adventure?.voiceUri ?: ""),
                        duration = adventure?.voiceDuration?.let { Integer.parseInt(it) } ?: 0,
                        suffix = ""
                    ),
                    launcher = launcher!!,
                    info = adventure!!
                )
                return
            }
        }
        adventure?.let {
            if (!it.videoUri.isNullOrEmpty()) {
                JoinedBody(
                    video = Uri.parse(adventure!!.videoUri),
                    launcher = launcher!!,
                    info = adventure!!
                )
                return
            }
        }
        // Body needs launcher and adventure; either being null throws here.
        Body(
            launcher = launcher!!,
            info = adventure!!,
            image = image.value,
            voice = voice.value,
            video = video.value,
            refuse = {
                opRefuse.call(Unit)
            },
            join = {
                opJoin.call(Unit)
            },
            onPickImage = { pickImage.fromAlbum() },
            onPickVoice = {
                requestAudioPermissions.run(
                    rationale = "参与语音冒险游戏，需要录制并上传您的声音"
                )
            },
            onPickVideo = {
                pickVideo.fromAlbum {
                    video.value = it
                }
            }
        )

        if (voiceRecordingDialogVisibility.value) TheBottomSheet(
            voiceRecordingDialogVisibility,
            false,
            false
        ) {
            // The constant key runs this effect once per sheet opening. Leaving the sheet stops
            // any playback.
            DisposableEffect("") {
                onDispose {
                    AudioPlayer.stopPlay()
                }
            }
            // maxDurationMs of 60_000 caps a recording at 60 seconds.
            VoiceRecordingDialog(
                cancelable = false,
                onDismiss = {
                    voiceRecordingDialogVisibility.value = false
                }, onRecorded = { audio, _ ->
                    voice.value = audio
                    voiceRecordingDialogVisibility.value = false
                }, maxDurationMs = 60_000
            )
        }
    }

}
