/*
 * Base screen for an audio or video call: it holds the shared call state in Compose state holders,
 * sets up the TRTC engine with a local video frame hook that routes frames through the beauty SDK
 * chosen by build flags, and sends text and gift IM messages through AsyncOperation. Engine
 * listener callbacks write callState and localPreviewFirst, and Page reads that state to draw the
 * gift animation player, the beauty settings sheet and the gift picker. Subclasses supply
 * target(), callId() and showSmallWindow(); onPause uses callState and finishByUser to decide
 * whether to show the floating window.
 */
package com.selvovel.nuanxin.components

import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.view.WindowManager

import androidx.activity.addCallback
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

import com.selvovel.nuanxin.AsyncOperation
import com.selvovel.nuanxin.BuildConfig
import com.selvovel.nuanxin.ConversationChangedEvent
import com.selvovel.nuanxin.afterCreated
import com.selvovel.nuanxin.memo
import com.selvovel.nuanxin.Monitor
import com.selvovel.nuanxin.SystemBars
import com.selvovel.nuanxin.TheBottomSheet
import com.selvovel.nuanxin.useMemo
import com.selvovel.nuanxin.api.ChatContent
import com.selvovel.nuanxin.api.ChatMessage
import com.selvovel.nuanxin.api.Conversation
import com.selvovel.nuanxin.api.Gift
import com.selvovel.nuanxin.api.LoginInfo
import com.selvovel.nuanxin.procedures.TRTCLocalRecording
import com.selvovel.nuanxin.trtc.BeautySdk
import com.selvovel.nuanxin.trtc.FaceUnitSdk
import com.selvovel.nuanxin.trtc.TRTCCloudListenerImpl
import com.selvovel.nuanxin.trtc.TRTCDefaultSdk
import com.selvovel.nuanxin.trtc.ZegoSdk
import com.selvovel.nuanxin.IMEngine
import com.selvovel.nuanxin.base.Coroutines
import com.selvovel.nuanxin.web.WebActivity
import com.tencent.trtc.TRTCCloud
import com.tencent.trtc.TRTCCloudDef
import com.tencent.trtc.TRTCCloudListener

import java.util.concurrent.ArrayBlockingQueue

import lib.rchz.fu.FUBeautySettingsDialog
import lib.rchz.fu.PersistableFaceUnityDataFactory
import lib.rchz.zego.ZegoBeautySettings

import org.greenrobot.eventbus.Subscribe

abstract class CallActivity : BaseActivity(true, false) {

    /**
     * 通话结束标记，区分是用户主动结束的，还是后台切换进程时结束的
     */
    var finishByUser = false

    /**
     * Requires that a LoginInfo was stored earlier with memo; if none was stored, the !! throws on
     * first access.
     */
    val loginInfo by lazy { mutableStateOf(useMemo(LoginInfo::class.java)!!) }

    val debug: Boolean by lazy { intent.getBooleanExtra("debug", false) }

    /**
     * 通话类型
     */
    val callType: Int by lazy { intent.getIntExtra("type", 1) }

    val frontCamera by lazy { mutableStateOf(intent.getBooleanExtra("front_camera", true)) }

    val isResume: Boolean by lazy { intent.getBooleanExtra("resume", false) }

    val ringtone: MutableState<Boolean> by lazy { mutableStateOf(intent.getBooleanExtra("ringtone", false)) }

    val mute: MutableState<Boolean> by lazy { mutableStateOf(intent.getBooleanExtra("mute", false)) }

    /**
     * 通话状态, 恢复的通话直接为 2, 否则为 1; 对方挂断后为 3
     */
    val callState: MutableIntState by lazy {
        mutableIntStateOf(if (isResume) {
            2
        } else {
            1
        })
    }

    /**
     * Gift animation URIs wait here until SVGAPlayer in Page takes them; the queue is fair and
     * holds at most 128 pending entries.
     */
    val giftAnimationQueue = ArrayBlockingQueue<Uri>(128, true)

    val balance = mutableFloatStateOf(0f)

    val localPreviewFirst = mutableStateOf(false)

    /**
     * Counts matching ConversationChangedEvent posts, so Compose code that reads it recomposes
     * when this call's conversation changes.
     */
    val modifications = mutableIntStateOf(0)

    val conversation = mutableStateOf<Conversation?>(null)

    val faceUnityDataFactory by lazy { PersistableFaceUnityDataFactory(this, 0) }

    // 美颜设置
    val trtcBeautySettings by lazy {
        mutableStateOf(useMemo(TRTCBeautySettings::class.java) ?: TRTCBeautySettings())
    }

    // Zego美颜设置
    val zegoBeautySettings by lazy {
        mutableStateOf(useMemo(ZegoBeautySettings::class.java) ?: ZegoBeautySettings())
    }

    /**
     * 美颜选择器是否展示
     */
    val beautySettingsDialogVisibility = mutableStateOf(false)

    /**
     * 礼物选择器是否展示
     */
    val giftPickerVisibility = mutableStateOf(false)

    // region 本地录制

    val trtcLocalRecording: TRTCLocalRecording? by lazy {
        if (BuildConfig.FEATURE_TRTC_LOCAL_RECORDING) {
            // Reading this property also creates trtc and calls the subclass's callId(), so it
            // must not be touched before the subclass can answer callId().
            TRTCLocalRecording(applicationContext, trtc, callId())
        } else {
            null
        }
    }

    // endregion


    // region 美颜处理

    val beautySdk: BeautySdk<out Any> by lazy {
        // Zego wins over FaceUnity when both flags are on, and TRTC's built-in beauty is the
        // fallback.
        when {
            BuildConfig.FEATURE_USE_ZEGO -> ZegoSdk(this@CallActivity)
            BuildConfig.FEATURE_USE_FACE_UNIT -> FaceUnitSdk(faceUnityDataFactory)
            else -> TRTCDefaultSdk(this@CallActivity)
        }
    }

    // endregion

    // region 对接 TRTC

    val trtc: TRTCCloud by lazy {
        val ins = TRTCCloud.sharedInstance(applicationContext)
        // 开启音量回调
        ins.enableAudioVolumeEvaluation(2000, true)
        // 设置视频编码参数
        val param = TRTCCloudDef.TRTCVideoEncParam()
        param.videoResolution = 112
        param.videoResolutionMode = TRTCCloudDef.TRTC_VIDEO_RESOLUTION_MODE_PORTRAIT
        ins.setVideoEncoderParam(param)
        // The first callback runs when the other side hangs up and moves callState to 3; the
        // second marks that the local preview has produced its first frame.
        ins.setListener(TRTCCloudListenerImpl({
            callState.intValue = 3
            Log.i("AVCall", "Target hangup, hanging up.")
        }, {
            localPreviewFirst.value = true
        }))
        // 以纹理方式处理本地视频帧
        ins.setLocalVideoProcessListener(
            2,
            3,
            object : TRTCCloudListener.TRTCVideoFrameListener {
                // GL context creation and destruction are forwarded so the beauty SDK can manage
                // its own GL resources on the engine's thread.
                override fun onGLContextCreated() {
                    beautySdk.onGLContextCreated()
                }

                override fun onProcessVideoFrame(
                    srcFrame: TRTCCloudDef.TRTCVideoFrame,
                    dstFrame: TRTCCloudDef.TRTCVideoFrame
                ): Int {
                    // The processed texture id from the beauty SDK replaces the output frame's
                    // texture.
                    dstFrame.texture.textureId = beautySdk.onProcessVideoFrame(srcFrame)
                    return 0
                }

                override fun onGLContextDestory() {
                    beautySdk.onGlContextDestroy()
                }
            }
        )
        ins
    }

    // endregion

    // region IM 基本动作

    abstract fun target(): Int

    // 发送文本消息
    val opSendTextMsg: AsyncOperation<String, ChatMessage> by lazy {
        // Input that is blank after trim, such as "   ", fails before sending, and a missing
        // conversation fails with a network error. On success, a ConversationChangedEvent for this
        // conversation is posted, which handleConversationChangedEvent receives.
        AsyncOperation(this@CallActivity, false, { it: String ->
            if (it.trim().length == 0) {
                Result.failure(Exception("内容不能为空"))
            } else if (conversation.value != null) {
                IMEngine.sendMessage(
                    ChatContent(1, target(), conversation.value!!.huihua_bianma, it),
                    conversation.value!!
                )
            } else {
                Result.failure(Exception("网络错误，请稍后重试"))
            }
        }) { _: ChatMessage, _: String ->
            ConversationChangedEvent.post(conversation.value!!.huihua_bianma)
        }
    }

    val opSendGift: AsyncOperation<Pair<Gift, Int>, ChatMessage> by lazy {
        // On success the local score drops by price times count and is saved again. For example, a
        // gift priced 10 sent 3 times takes a score of 100 down to 70, and a null score counts as
        // 0, giving -30.
        AsyncOperation(this, false, { (gift, num): Pair<Gift, Int> ->
            IMEngine.sendGift(gift.id, target(), num)
        }) { _: ChatMessage, p: Pair<Gift, Int> ->
            loginInfo.value = loginInfo.value.copy(score = (loginInfo.value.score ?: 0f) - p.first.money * p.second)
            memo(LoginInfo::class.java, loginInfo.value)
            val donghuaImage = p.first.donghua_image
            // Only gifts with a non-empty animation image get queued for SVGAPlayer.
            if (donghuaImage != null && donghuaImage.length > 0) {
                // 在 IO 下执行
                Coroutines.io {
                    giftAnimationQueue.add(Uri.parse(donghuaImage))
                }
            }
        }
    }

    // endregion

    // region 通过 EventBus 触发 IM 状态通知

    @Subscribe
    fun handleConversationChangedEvent(e: ConversationChangedEvent) {
        // Ignores events for other conversations, and ignores every event when the mini chat
        // feature is off.
        if (BuildConfig.FEATURE_MINI_CHAT && conversation.value != null
            && e.id == conversation.value!!.huihua_bianma
        ) {
            modifications.intValue++
        }
    }

    // endregion

    // region 初始化

    init {
        afterCreated {
            SystemBars.lightStatusBar(window, false)
        }
        afterCreated {
            // Back moves the whole task to the background instead of finishing, so the call keeps
            // running.
            onBackPressedDispatcher.addCallback {
                moveTaskToBack(true)
            }
        }
    }

    // endregion

    // region 标准实现

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Monitor.install(application)
        // The screen stays on for the whole call, and onDestroy clears the flag again.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    override fun onDestroy() {
        super.onDestroy()
        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // Saves the beauty settings of the engine the flags select, so the next call restores them
        // through useMemo or the FaceUnity factory.
        if (BuildConfig.FEATURE_USE_FACE_UNIT) {
            faceUnityDataFactory.persist()
        } else if (BuildConfig.FEATURE_USE_ZEGO) {
            memo(ZegoBeautySettings::class.java, zegoBeautySettings.value)
        } else {
            memo(TRTCBeautySettings::class.java, trtcBeautySettings.value)
        }
    }

    override fun onPause() {
        super.onPause()
        // The floating window appears only when every check passes: no other foreground screen,
        // the user did not end the call, the call is connected (state 2), the call type is 2, and
        // overlay permission is granted.
        if (Monitor.hasForegroundActivity()) {
            // 有前台界面，不显示小窗口
        } else if (finishByUser) {
            // 正在结束，不显示小窗口
        } else if (callState.intValue != 2) {
            // 未接通，不显示小窗口
        } else if (callType != 2) {
            // 通话类型不支持小窗口
        } else if (!Settings.canDrawOverlays(this)) {
            // 没权限，不显示小窗口
        } else {
            showSmallWindow(standalone = true)
        }
    }

    override fun finish() {
        // Set before super.finish() so that the onPause that follows sees a user-ended call and
        // does not open the floating window.
        finishByUser = true
        super.finish()
    }

    /**
     * Call screens show no top bar.
     */
    @Composable
    override fun TopBar() {
    }

    abstract fun callId(): String

    /**
     * 显示通话小窗口
     */
    abstract fun showSmallWindow(standalone: Boolean = false)

    @Composable
    override fun Page(backgroundColor: Color) {
        // Always draws the fixed translucent background, whatever color the caller passes.
        super.Page(backgroundColor = Color(0xB81A0830))
        if (BuildConfig.FEATURE_USE_ZEGO) {
            // Keyed on the settings object, so each new value written by the dialog reapplies
            // beauty to the engine; the safe cast skips this when the active SDK is of another
            // type.
            LaunchedEffect(zegoBeautySettings.value) {
                (beautySdk as? ZegoSdk)?.beautifyBySettings(trtc, zegoBeautySettings.value)
            }
        } else {
            LaunchedEffect(trtcBeautySettings.value) {
                (beautySdk as? TRTCDefaultSdk)?.beautifyBySettings(trtc, trtcBeautySettings.value)
            }
        }
        // Plays the queued gift animations over the whole page.
        SVGAPlayer(Modifier.fillMaxSize(), giftAnimationQueue)
        // 美颜选择器
        if (beautySettingsDialogVisibility.value) {
            // The sheet gets the visibility state so it can close itself by setting that state to
            // false.
            TheBottomSheet(beautySettingsDialogVisibility) {
                when {
                    BuildConfig.FEATURE_USE_ZEGO -> {
                        // Replacing the state value, not changing it in place, is what restarts
                        // the LaunchedEffect above.
                        ZegoBeautySettingsDialog(
                            Modifier, zegoBeautySettings.value
                        ) { zegoBeautySettings.value = it }
                    }
                    BuildConfig.FEATURE_USE_FACE_UNIT -> {
                        // FaceUnity settings are changed through faceUnityDataFactory and saved in
                        // onDestroy, so both callbacks are empty.
                        FUBeautySettingsDialog(Modifier, {}, faceUnityDataFactory) {}
                    }
                    else -> {
                        TRTCBeautySettingsDialog(
                            Modifier, trtcBeautySettings.value
                        ) { trtcBeautySettings.value = it }
                    }
                }
            }
        }
        // 礼物选择器
        if (giftPickerVisibility.value) {
            TheBottomSheet(giftPickerVisibility, false) {
                // Picking a gift runs opSendGift with the gift and count, and the trailing lambda
                // opens the diamond recharge web page.
                GiftDialog(
                    Modifier
                        .fillMaxWidth()
                        .fillMaxHeight(0.4f),
                    loginInfo.value,
                    { gift: Gift, count: Int -> opSendGift.call(gift to count) }
                ) {
                    WebActivity.start(
                        this@CallActivity,
                        "https://recharge.example/h5/#/pages/diamond/diamond",
                        "充值钻石"
                    )
                }
            }
        }
    }

    // endregion

}
