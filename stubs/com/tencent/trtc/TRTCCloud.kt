// Stand-in for Tencent TRTC's TRTCCloud (com.tencent.trtc). The registry's TRTC SDK needs its
// native engine, camera and network, which cannot run on the JVM, and lacks members the code
// calls. This one keeps the engine's state (listener, encoder, previews, frame processor) so the
// call screens run; no media flows, so no frame ever reaches the processor. Leaving the room is
// reported to the listener on the main thread, as the SDK does.
package com.tencent.trtc

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.tencent.rtmp.ui.TXCloudVideoView

open class TRTCCloud protected constructor(val context: Context) {

    companion object {
        private var instance: TRTCCloud? = null

        @JvmStatic
        @Synchronized
        fun sharedInstance(context: Context): TRTCCloud {
            return instance ?: TRTCCloud(context.applicationContext ?: context).also { instance = it }
        }
    }

    private val mainHandler = Handler(Looper.getMainLooper())

    var listener: TRTCCloudListener? = null
        private set
    var encoderParam: TRTCCloudDef.TRTCVideoEncParam? = null
        private set
    var audioVolumeEvaluationInterval: Int = 0
        private set
    var videoFrameListener: TRTCCloudListener.TRTCVideoFrameListener? = null
        private set
    var localView: TXCloudVideoView? = null
        private set
    var isFrontCamera: Boolean = true
        private set
    val remoteViews: Map<String, TXCloudVideoView> get() = remotes
    private val remotes = LinkedHashMap<String, TXCloudVideoView>()

    /** The room entered, null outside a room. */
    var params: TRTCCloudDef.TRTCParams? = null
        private set
    /** The custom commands sent to the room, in order (the other party's device would receive them). */
    val sentCustomCmds = mutableListOf<Int>()

    fun enterRoom(param: TRTCCloudDef.TRTCParams, scene: Int) {
        params = param
        val l = listener
        mainHandler.post { l?.onEnterRoom(0) }
    }

    /** Sends a custom command to the room; false outside a room, as the SDK does. */
    fun sendCustomCmdMsg(cmdID: Int, data: ByteArray?, reliable: Boolean, ordered: Boolean): Boolean {
        if (params == null) return false
        sentCustomCmds += cmdID
        return true
    }

    var isLocalAudioMuted: Boolean = false
        private set
    var audioRoute: Int = TRTCCloudDef.TRTC_AUDIO_ROUTE_SPEAKER
        private set

    fun muteLocalAudio(mute: Boolean) {
        isLocalAudioMuted = mute
    }

    /** TRTCCloudDef.TRTC_AUDIO_ROUTE_SPEAKER or TRTC_AUDIO_ROUTE_EARPIECE. */
    fun setAudioRoute(route: Int) {
        audioRoute = route
    }

    fun setListener(listener: TRTCCloudListener?) {
        this.listener = listener
    }

    fun enableAudioVolumeEvaluation(interval: Int, enableVad: Boolean) {
        audioVolumeEvaluationInterval = interval
    }

    fun setVideoEncoderParam(param: TRTCCloudDef.TRTCVideoEncParam?) {
        encoderParam = param
    }

    /**
     * Returns 0 on success, as the SDK does.
     */
    fun setLocalVideoProcessListener(
        pixelFormat: Int,
        bufferType: Int,
        listener: TRTCCloudListener.TRTCVideoFrameListener?
    ): Int {
        videoFrameListener = listener
        return 0
    }

    /**
     * Turning custom processing off drops the frame processor.
     */
    fun enableCustomVideoProcess(enable: Boolean, bufferType: Int, pixelFormat: Int): Int {
        if (!enable) videoFrameListener = null
        return 0
    }

    fun startLocalPreview(frontCamera: Boolean, view: TXCloudVideoView?) {
        isFrontCamera = frontCamera
        localView?.let { if (it !== view) it.attachStream(null) }
        localView = view
        view?.attachStream(TXCloudVideoView.LOCAL_STREAM)
    }

    fun stopLocalPreview() {
        localView?.attachStream(null)
        localView = null
    }

    fun startRemoteView(userId: String, streamType: Int, view: TXCloudVideoView?) {
        remotes.remove(userId)?.attachStream(null)
        if (view != null) {
            remotes[userId] = view
            view.attachStream(userId)
        }
    }

    fun stopAllRemoteView() {
        remotes.values.forEach { it.attachStream(null) }
        remotes.clear()
    }

    /**
     * Reason 0 means the user left by calling exitRoom.
     */
    fun exitRoom() {
        params = null
        stopLocalPreview()
        stopAllRemoteView()
        val l = listener
        mainHandler.post { l?.onExitRoom(0) }
    }
}
