/*
 * Shows a live camera preview with a beauty-effects panel, where the build flags
 * FEATURE_USE_FACE_UNIT and then FEATURE_USE_ZEGO pick the beauty SDK and matching panel, falling
 * back to the default TRTC one. Once the activity is created, the camera permission is requested,
 * and the preview is rendered only after it is granted. The lazily built TRTCCloud feeds local
 * frames to a listener bound to this activity. Saving persists the settings, then finishes. When
 * the content leaves composition, the beauty SDK is torn down and the local preview stopped.
 */
package com.selvovel.nuanxin.components

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.hjq.toast.Toaster
import com.selvovel.nuanxin.BuildConfig
import com.selvovel.nuanxin.SystemBars
import com.selvovel.nuanxin.afterCreated
import com.selvovel.nuanxin.memo
import com.selvovel.nuanxin.procedures.CheckPermissions
import com.selvovel.nuanxin.trtc.BeautySdk
import com.selvovel.nuanxin.trtc.FaceUnitSdk
import com.selvovel.nuanxin.trtc.TRTCCloudListenerImpl
import com.selvovel.nuanxin.trtc.TRTCDefaultSdk
import com.selvovel.nuanxin.trtc.ZegoSdk
import com.selvovel.nuanxin.useMemo
import com.tencent.trtc.TRTCCloud
import com.tencent.trtc.TRTCCloudDef
import lib.rchz.fu.PersistableFaceUnityDataFactory
import lib.rchz.zego.ZegoBeautySettings

class BeautySettingsActivity : BaseActivity() {

    /**
     * Lazy so checkSelfPermission runs on an attached context; held as Compose state so a later
     * grant recomposes PageContent and shows the preview.
     */
    private val canUseCamera: MutableState<Boolean> by lazy { mutableStateOf(checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) }
    /**
     * The second callback argument is ignored; only the overall grant result matters.
     */
    private val checker = CheckPermissions(
        this,
        arrayOf(Manifest.permission.CAMERA)
    ) { granted, _ ->
        if (granted) {
            canUseCamera.value = true
        } else {
            Toaster.show("权限不足，无法访问您的相册或摄像头")
        }
    }

    init {
        afterCreated {
            SystemBars.lightStatusBar(window, false)
            // Runs the camera permission request with a rationale text once the activity is
            // created.
            checker.run(null, "设置美颜效果，需要渲染由摄像头采集的画面，便于您观察和调整美颜的效果。")
        }
    }

    @Composable
    override fun TopBar() {
    }

    @Composable
    override fun Page(backgroundColor: Color) {
        super.Page(Color.Black)
    }

    @Composable
    override fun PageContent(paddingValues: PaddingValues) {
        // The constant key makes the effect start once per entry into composition. On dispose, the
        // beauty SDK is destroyed first, then custom video processing is switched off and the
        // preview stopped.
        DisposableEffect(key1 = "") {
            onDispose {
                beautySdk.onDestroy()
                trtc.enableCustomVideoProcess(false, TRTCCloudDef.TRTC_VIDEO_BUFFER_TYPE_BYTE_ARRAY, TRTCCloudDef.TRTC_VIDEO_PIXEL_FORMAT_I420)
                trtc.stopLocalPreview()
            }
        }
        // Without camera permission the renderer is skipped, but the settings panel below still
        // shows.
        if (canUseCamera.value) {
            TRTCVideoRenderer(Modifier.fillMaxSize(), trtc, "", false)
        }

        val backgroundModifier = Modifier.fillMaxSize()

        // The branch order here matches the one in beautySdk, so the casts to ZegoSdk and
        // TRTCDefaultSdk below match the instance beautySdk creates.
        if (BuildConfig.FEATURE_USE_FACE_UNIT) {
            FaceUnitBody(
                backgroundModifier,
                { faceUnityDataFactory!! },
                { finish() },
                {
                    it.persist()
                    finish()
                }
            )
        } else {
            if (BuildConfig.FEATURE_USE_ZEGO) {
                ZegoBody(
                    backgroundModifier,
                    beautySdk as ZegoSdk,
                    { finish() },
                    { useMemo(ZegoBeautySettings::class.java) ?: ZegoBeautySettings() },
                    {
                        memo(ZegoBeautySettings::class.java, it)
                        finish()
                    }
                )
            } else {
                TRTCBody(
                    backgroundModifier,
                    trtc,
                    beautySdk as TRTCDefaultSdk,
                    { useMemo(TRTCBeautySettings::class.java) ?: TRTCBeautySettings() },
                    { finish() },
                    {
                        memo(TRTCBeautySettings::class.java, it)
                        finish()
                    }
                )
            }
        }
    }

    /**
     * Only built when the FaceUnity flag is on, so the non-null assertions elsewhere rely on that
     * same flag.
     */
    private val faceUnityDataFactory: PersistableFaceUnityDataFactory? by lazy {
        if (BuildConfig.FEATURE_USE_FACE_UNIT) {
            PersistableFaceUnityDataFactory(this, 0)
        } else {
            null
        }
    }

    /**
     * The same flag order as PageContent picks the SDK; FaceUnity wraps the shared data factory so
     * the panel and SDK see one state.
     */
    internal val beautySdk: BeautySdk<*> by lazy {
        if (BuildConfig.FEATURE_USE_FACE_UNIT) {
            FaceUnitSdk(faceUnityDataFactory!!)
        } else {
            if (BuildConfig.FEATURE_USE_ZEGO) {
                ZegoSdk(this)
            } else {
                TRTCDefaultSdk(this)
            }
        }
    }

    private val trtc: TRTCCloud by lazy {
        // The shared instance is configured on first access, with volume evaluation, encoder
        // parameters, an event listener and a local frame listener tied to this activity.
        TRTCCloud.sharedInstance(applicationContext).apply {
            // 设置音量大小回调
            enableAudioVolumeEvaluation(2000, true)
            // 初始化视频编码参数
            val param = TRTCCloudDef.TRTCVideoEncParam().apply {
                videoResolution = 112
                videoResolutionMode = 1
            }
            setVideoEncoderParam(param)
            // 设置事件监听器
            setListener(TRTCCloudListenerImpl())
            // 设置美颜设置的视频数据监听器
            setLocalVideoProcessListener(2, 3, BeautySettingsTrtcVideoFrameListener(this@BeautySettingsActivity))
        }
    }

    companion object {

        /**
         * Starts this screen from any Context.
         */
        fun forward(context: Context) {
            context.startActivity(Intent(context, BeautySettingsActivity::class.java))
        }
    }
}
