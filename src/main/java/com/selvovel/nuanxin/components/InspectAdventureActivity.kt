/*
 * Shows one adventure started by another user and lets the current user answer it with an image, a
 * voice recording or a video, depending on the adventure's type. The activity reads the adventure
 * and its launcher from intent extras written by inspectAdventure. PageContent then picks one of
 * two views: JoinedBody, a read-only view used once the adventure already carries a media link, or
 * Body, the answering form. Picked or recorded media live in the activity's image, voice and video
 * state; Body renders that state, and opJoin uploads it before calling joinAdventure. A successful
 * join or refusal finishes the activity.
 */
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
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.remember
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import coil.compose.AsyncImage
import coil.decode.VideoFrameDecoder
import coil.request.ImageRequest
import coil.request.videoFrameMillis
import com.selvovel.nuanxin.CSpring
import com.selvovel.nuanxin.NavigationBarHolder
import com.selvovel.nuanxin.TouchableOpacity
import com.selvovel.nuanxin.VSpacer
import com.selvovel.nuanxin.utils.prettyTimestamp

/**
 * Fills the Page, TopBarTitle, BackButton and PageContent hooks of BaseActivity, keeping the
 * chosen media as Compose state so each change recomposes the page.
 */
class InspectAdventureActivity : BaseActivity() {
    companion object {
        /**
         * Packs both objects under the two keys that the lazy launcher and adventure properties
         * read back, so those string keys must stay identical in both places.
         */
        fun inspectAdventure(
            context: Context,
            adventureInfo: AdventureInfo,
            launcher: AdventureLauncher
        ) {
            val intent = Intent(context, InspectAdventureActivity::class.java).apply {
                putExtra("extra_adventure_info", adventureInfo)
                putExtra("extra_adventure_launcher", launcher)
            }
            context.startActivity(intent)
        }
    }

    /**
     * Set from the album picker. Like voice and video, it is a mutableStateOf, so writing it
     * recomposes PageContent, which hands the current value to Body.
     */
    private val image = mutableStateOf<Uri?>(null)
    private val voice = mutableStateOf<Audio?>(null)
    /**
     * True only after RECORD_AUDIO has been granted. It is cleared again by the recording sheet's
     * dismiss or recorded callbacks.
     */
    private val voiceRecordingDialogVisibility = mutableStateOf(false)
    /**
     * Called with the grant result. On denial it only shows a toast, so the recording sheet stays
     * hidden and voice is unchanged.
     */
    private val requestAudioPermissions = CheckPermissions(
        this@InspectAdventureActivity, arrayOf(
            Manifest.permission.RECORD_AUDIO
        )
    ) { granted, _ ->
        if (granted) {
            voiceRecordingDialogVisibility.value = true
        } else {
            Toaster.show("权限不足，无法完成录音")
        }
    }
    private val video = mutableStateOf<Uri?>(null)


    /**
     * Created as a field during construction, like pickImage and requestAudioPermissions, so it
     * exists before any click handler in Body calls it.
     */
    private val pickVideo = PickVideo(this@InspectAdventureActivity)

    /**
     * Read on first access. The as? cast yields null when the extra is absent or of another type,
     * and PageContent then throws at launcher!!, so the activity must be started with both extras,
     * as inspectAdventure does.
     */
    private val launcher: AdventureLauncher? by lazy {
        intent.getParcelableExtra<Parcelable>("extra_adventure_launcher") as? AdventureLauncher
    }
    private val adventure: AdventureInfo? by lazy {
        intent.getParcelableExtra<Parcelable>("extra_adventure_info") as? AdventureInfo
    }
    /**
     * Sends the adventure's log_id, or 0 when adventure is null. onSuccess finishes the activity
     * without looking at the returned Boolean.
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
     * The request first checks that the medium matching the adventure's type has been chosen; if
     * not, it returns Result.failure with a message and makes no network call. For example, when
     * type equals AdventureType.Voice.intVal and voice is null, the result is a failure and
     * nothing is uploaded.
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
                        // Uploads run one after another, and getOrThrow rethrows an upload's
                        // failure. A failed image upload therefore skips the voice and video
                        // uploads, and joinAdventure is never reached. Every non-null medium is
                        // uploaded, not only the one for the adventure's type.
                        Upload.uploadImage(this@InspectAdventureActivity, it).getOrThrow()
                    }
                    val voiceUrl =
                        voice.value?.let {
                            // The upload gets only the recording's path and suffix; its duration
                            // goes separately to joinAdventure.
                            Upload.uploadVoice(this@InspectAdventureActivity, it.path, it.suffix).getOrThrow()
                        }
                    val videoUrl = video.value?.let {
                        Upload.uploadVideo(this@InspectAdventureActivity, it).getOrThrow()
                    }
                    // Media that were not chosen go through as null urls, and the voice duration
                    // is null when nothing was recorded.
                    joinAdventure(adventure!!.log_id, imageUrl, voiceUrl, voice.value?.duration, videoUrl)
                }
            }, onSuccess = { succ, _ ->
                finish()
            })
    }

    /**
     * Writes the chosen Uri straight into image, which recomposes Body so the picked picture
     * replaces the add placeholder.
     */
    private val pickImage = PickImage(this@InspectAdventureActivity, {
        image.value = it
    })

    @Composable
    override fun Page(backgroundColor: Color) {
        // Box draws later children above earlier ones. The header image therefore sits under the
        // base page, which is drawn with a transparent background so the image shows through
        // behind the top bar and content.
        Box(
            modifier = Modifier.background(Color.Black),
            contentAlignment = Alignment.TopStart
        ) {
            MipmapImage(
                id = R.mipmap.bg_adventure_top, modifier = Modifier
                    .fillMaxWidth()
                    .aspectRatio(1.7201835f)
            )
            super.Page(backgroundColor = Color.Transparent)
        }
    }

    /**
     * Left empty, so the top bar shows no title.
     */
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
        // Checks the adventure's media links in a fixed order: image, voice, video. The first
        // non-empty one selects JoinedBody, and the return skips everything below, including Body
        // and the recording sheet. Body is shown only when all three are null or empty.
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
        // Both refuse and join are non-null here, so Body shows its action row. Each callback
        // touches its lazy operation, which creates that operation on the first click.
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
                    // Storing the picked Uri swaps Body's add-video placeholder for a thumbnail.
                    video.value = it
                }
            }
        )

        // The same state object that gates the sheet is handed to TheBottomSheet, and both dialog
        // callbacks set it back to false.
        if (voiceRecordingDialogVisibility.value) TheBottomSheet(
            voiceRecordingDialogVisibility,
            false,
            false
        ) {
            // With a constant key, the effect is set up once when the sheet content enters
            // composition. Its onDispose stops AudioPlayer when the sheet leaves, so no playback
            // outlives the sheet.
            DisposableEffect("") {
                onDispose {
                    AudioPlayer.stopPlay()
                }
            }
            // Recording is capped at 60_000 ms, i.e. 60 s. A finished recording is stored in voice
            // and the sheet is closed, so Body then shows the waveform bar.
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

/**
 * The media shown is chosen by info.type, not by which parameter is non-null, so the caller must
 * pass the parameter that matches the type. The image and voice parameters are dereferenced with
 * !! when tapped.
 */
@Composable
internal fun JoinedBody(
    modifier: Modifier = Modifier,
    image: Uri? = null,
    voice: Audio? = null,
    video: Uri? = null,
    launcher: AdventureLauncher,
    info: AdventureInfo
) {
    val context = LocalContext.current
    Column(
        modifier = modifier,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Avatar(
            modifier = Modifier.padding(top = 48.dp),
            url = launcher.avatar,
            size = 70.dp
        )
        Text(
            text = "${launcher.name}发起的冒险",
            modifier = Modifier.padding(top = 36.dp),
            color = Color.White,
            fontSize = 13.sp
        )
        Text(
            text = buildString {
                append("“")
                append(info.content)
                append("”")
            },
            modifier = Modifier.padding(start = 48.dp, end = 48.dp, top = 48.dp),
            color = Color.White,
            fontSize = 26.sp
        )
        // A type value that matches no branch shows no media; the rest of the page is unchanged.
        when (info.type) {
            AdventureType.Image.intVal -> {
                AsyncImage(
                    model = image,
                    contentDescription = "",
                    modifier = Modifier
                        .padding(top = 16.dp)
                        .size(172.dp)
                        .clickable {
                            // Opens the full-screen media view with the same Uri that is shown as
                            // the thumbnail.
                            MediaPreviewActivity.forward(context, image!!)
                        },
                    contentScale = ContentScale.Crop
                )
            }

            AdventureType.Voice.intVal -> {
                DisposableEffect(key1 = voice) {
                    onDispose { }
                }
                Row(
                    modifier = Modifier.padding(top = 16.dp),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(12.dp)
                ) {
                    // Plays from the voice's path, so voice must be non-null whenever the type is
                    // voice.
                    TouchableOpacity(onClick = {
                        AudioPlayer.startPlay(context, voice!!.path)
                    }) {
                        V2UserVoiceSignature(
                            voice = voice?.path,
                            duration = voice?.duration ?: 0
                        )
                    }
                }
            }

            AdventureType.Video.intVal -> {
                // The thumbnail is built from the video parameter, while a tap opens
                // info.videoUri. In PageContent both come from adventure.videoUri.
                TouchableOpacity(onClick = {
                    MediaPreviewActivity.forward(context, Uri.parse(info.videoUri))
                }) {

                    // remember(video) rebuilds the request only when the Uri changes. The request
                    // has Coil's VideoFrameDecoder extract the frame at 1000 ms, so AsyncImage
                    // shows a still from the video instead of trying to decode the file as an
                    // image.
                    val request = remember(video) {
                        ImageRequest.Builder(context)
                            .data(video)
                            .videoFrameMillis(1000)
                            .decoderFactory { result, options, _ ->
                                VideoFrameDecoder(
                                    source = result.source,
                                    options = options
                                )
                            }.build()
                    }
                    Box(
                        modifier = Modifier
                            .padding(top = 16.dp)
                            .size(172.dp)
                            .background(
                                color = Color(0xFF232428),
                                shape = RoundedCornerShape(12.dp)
                            ),
                        contentAlignment = Alignment.Center
                    ) {
                        AsyncImage(
                            model = request,
                            contentDescription = "",
                            modifier = Modifier
                                .size(172.dp)
                                .clip(RoundedCornerShape(12.dp)),
                            contentScale = ContentScale.Crop
                        )
                        // Drawn after the thumbnail inside the centered Box, so the play icon sits
                        // on top of the frame.
                        MipmapImage(
                            id = R.mipmap.ic_video_play_001,
                            contentScale = ContentScale.Inside
                        )
                    }
                }
            }
        }
        Text(
            text = buildAnnotatedString {
                withStyle(
                    style = SpanStyle(
                        color = Color.White,
                        fontSize = 14.sp
                    )
                ) {
                    append("领取详情")
                }
            },
            modifier = Modifier
                .padding(top = 48.dp)
                .fillMaxWidth()
                .padding(horizontal = 16.dp)
        )
        ConstraintLayout(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp)
        ) {
            // The avatar is pinned top-start. The name sits 8dp right of it, aligned to its top,
            // and the time sits under the name, aligned to the avatar's bottom. The score is
            // pinned to the end and centered vertically in the layout.
            val (avatar, name, timeText, score) = createRefs()
            Avatar(
                modifier = Modifier.constrainAs(avatar) {
                    top.linkTo(parent.top)
                    start.linkTo(parent.start)
                },
                url = launcher.avatar,
                size = 54.dp
            )
            Text(
                text = launcher.name,
                color = Color.White,
                fontSize = 14.sp,
                fontWeight = FontWeight.Bold,
                modifier = Modifier.constrainAs(name) {
                    start.linkTo(avatar.end, margin = 8.dp)
                    top.linkTo(avatar.top)
                }
            )
            Text(
                text = prettyTimestamp(info.time * 1000L),
                color = Color(0xFF8B898B),
                fontSize = 14.sp,
                modifier = Modifier.constrainAs(timeText) {
                    start.linkTo(name.start)
                    bottom.linkTo(avatar.bottom)
                }
            )
            Text(
                text = "钻石 X${info.score}",
                color = Color.White,
                fontSize = 14.sp,
                fontWeight = FontWeight.Bold,
                modifier = Modifier.constrainAs(score) {
                    end.linkTo(parent.end)
                    centerVerticallyTo(parent)
                }
            )
        }

        NavigationBarHolder()
    }
}

/**
 * Stateless answering form: all media values and actions come from the caller. The pick callbacks
 * default to no-ops, and refuse and join default to null, which hides the action row.
 */
@Composable
fun Body(
    modifier: Modifier = Modifier,
    launcher: AdventureLauncher,
    info: AdventureInfo,
    image: Uri? = null,
    voice: Audio? = null,
    video: Uri? = null,
    refuse: (() -> Unit)? = null,
    join: (() -> Unit)? = null,
    onPickImage: () -> Unit = {},
    onPickVoice: () -> Unit = {},
    onPickVideo: () -> Unit = {},
) {
    Column(
        modifier = modifier,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Avatar(
            modifier = Modifier.padding(top = 48.dp),
            url = launcher.avatar,
            size = 70.dp
        )
        Text(
            text = "${launcher.name}发起的冒险",
            modifier = Modifier.padding(top = 36.dp),
            color = Color.White,
            fontSize = 13.sp
        )
        Text(
            text = buildString {
                append("“")
                append(info.content)
                append("”")
            },
            modifier = Modifier.padding(48.dp),
            color = Color.White,
            fontSize = 26.sp
        )
        when (info.type) {
            AdventureType.Image.intVal -> {
                // Shows a clickable add placeholder until an image exists. After that it shows the
                // picked image, which has no click action.
                if (image == null) {
                    MipmapImage(
                        id = R.mipmap.ic_add_image,
                        modifier = Modifier
                            .size(172.dp)
                            .background(
                                color = Color(0xFF232428),
                                shape = RoundedCornerShape(12.dp)
                            ),
                        contentScale = ContentScale.Inside,
                        onClick = onPickImage
                    )
                } else {
                    AsyncImage(
                        model = image,
                        contentDescription = "",
                        modifier = Modifier.size(172.dp),
                        contentScale = ContentScale.Crop
                    )
                }
            }

            AdventureType.Voice.intVal -> {
                val context = LocalContext.current
                DisposableEffect(key1 = voice) {
                    onDispose { }
                }
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp, vertical = 0.dp),
                    verticalArrangement = Arrangement.spacedBy(12.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // One icon serves both purposes: once a voice exists, a tap replays it;
                    // otherwise the tap calls onPickVoice to start recording.
                    MipmapImage(
                        id = R.mipmap.ic_adventure_voice_recorder,
                        onClick = {
                            if (voice != null) {
                                AudioPlayer.startPlay(context, voice.path)
                            } else {
                                onPickVoice()
                            }
                        }
                    )
                    voice?.let {
                        VSpacer(height = 24.dp)
                        // Integer division truncates, so a duration of 59_999 gives 59 seconds and
                        // anything under 1000 gives 0.
                        AudioWaveBar(
                            modifier = Modifier.fillMaxWidth(),
                            totalSeconds = it.duration / 1000
                        )
                    }
                }
            }

            AdventureType.Video.intVal -> {
                if (video == null) {
                    MipmapImage(
                        id = R.mipmap.ic_add_video,
                        modifier = Modifier
                            .size(172.dp)
                            .background(
                                color = Color(0xFF232428),
                                shape = RoundedCornerShape(12.dp)
                            ),
                        contentScale = ContentScale.Inside,
                        onClick = onPickVideo
                    )
                } else {
                    val context = LocalContext.current
                    // Builds the same one-second video frame request as JoinedBody, keyed on the
                    // picked Uri.
                    val request = remember(video) {
                        ImageRequest.Builder(context)
                            .data(video)
                            .videoFrameMillis(1000)
                            .decoderFactory { result, options, _ ->
                                VideoFrameDecoder(
                                    source = result.source,
                                    options = options
                                )
                            }.build()
                    }
                    TouchableOpacity(
                        contentAlignment = Alignment.Center,
                        onClick = {
                            MediaPreviewActivity.forward(context, Uri.parse("${video}?mime.mp4"))
                        }
                    ) {
                        AsyncImage(
                            model = request,
                            contentDescription = "",
                            modifier = Modifier
                                .size(172.dp)
                                .clip(RoundedCornerShape(12.dp)),
                            contentScale = ContentScale.Crop
                        )
                        MipmapImage(
                            id = R.mipmap.ic_video_play_001,
                            contentScale = ContentScale.Inside
                        )
                    }
                }
            }
        }
        CSpring()
        Row(
            modifier = Modifier
                .padding(top = 16.dp, bottom = 16.dp)
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.Center
        ) {
            Text(
                text = buildAnnotatedString {
                    withStyle(
                        style = SpanStyle(
                            color = Color.White,
                            fontSize = 15.sp
                        )
                    ) {
                        append("（完成任务后礼物自动到账）")
                    }
                },
            )
        }
        // The row appears only when both callbacks are given, but only join is wired to the
        // button, so refuse serves only to show or hide the row.
        if (refuse != null && join != null) {
            Row(
                modifier = Modifier
                    .padding(bottom = 24.dp)
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(16.dp)
            ) {
                Button001(
                    modifier = Modifier
                        .fillMaxWidth(),
                    onClick = join,
                ) {
                    Text(text = "立即领取冒险")
                }
            }
        }
        NavigationBarHolder()
    }
}

@Composable
@Preview
private fun PreviewBody() {
    // Passes both callbacks so the join button shows. No media is given, so the placeholder for
    // type 2 is rendered.
    Body(
        modifier = Modifier
            .fillMaxSize(),
        launcher = AdventureLauncher(
            id = 0x1, name = "Abc", avatar = ""
        ),
        info = AdventureInfo(
            id = 0x1,
            log_id = 0x1,
            score = 100,
            type = 2,
            content = "大冒险啊大冒险"
        ),
        refuse = {

        },
        join = {

        }
    )
}

@Composable
@Preview
private fun PreviewBody2() {
    // Supplies a recorded voice with type 1 so the form renders with media already present.
    Body(
        modifier = Modifier
            .fillMaxSize(),
        launcher = AdventureLauncher(
            id = 0x1, name = "Abc", avatar = ""
        ),
        info = AdventureInfo(
            id = 0x1,
            log_id = 0x1,
            score = 100,
            type = 1,
            content = "大冒险啊大冒险"
        ),
        voice = Audio(Uri.parse(""), 60, "mp3"),
        refuse = {

        },
        join = {

        }
    )
}

@Composable
@Preview
private fun PreviewBody3() {
    // Renders type 3 with only a voice set and no video.
    Body(
        modifier = Modifier
            .fillMaxSize(),
        launcher = AdventureLauncher(
            id = 0x1, name = "Abc", avatar = ""
        ),
        info = AdventureInfo(
            id = 0x1,
            log_id = 0x1,
            score = 100,
            type = 3,
            content = "大冒险啊大冒险"
        ),
        voice = Audio(Uri.parse(""), 60, "mp3"),
        refuse = {

        },
        join = {

        }
    )
}

@Composable
@Preview
private fun PreviewJoinedBody() {
    // Passes an image and a voice together. Only the one matching type 2 is rendered, since
    // JoinedBody chooses by info.type.
    JoinedBody(
        modifier = Modifier.fillMaxSize(),
        launcher = AdventureLauncher(
            id = 0x1, name = "Abc", avatar = ""
        ),
        info = AdventureInfo(
            id = 0x1,
            log_id = 0x1,
            score = 100,
            type = 2,
            content = "大冒险啊大冒险"
        ),
        image = Uri.parse(""),
        voice = Audio(Uri.parse(""), 10, "mp3"),
    )
}
