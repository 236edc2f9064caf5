// Stand-in for Tencent TRTC's TRTCCloud (com.tencent.trtc). The registry's TRTC SDK needs its
// native engine, camera and network, which cannot run on the JVM, and lacks members the code
// calls. This one keeps the engine's state the call screens need (listener, room, audio and
// camera controls); no media flows, so the previews stay empty and no frame ever reaches a frame
// processor. Leaving the room is reported to the listener on the main thread, as the SDK does.
package com.tencent.trtc

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.tencent.rtmp.ui.TXCloudVideoView

open class TRTCCloud protected constructor(context: Context) {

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
    var isFrontCamera: Boolean = true
        private set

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
    }

    fun setVideoEncoderParam(param: TRTCCloudDef.TRTCVideoEncParam?) {
    }

    /**
     * Returns 0 on success, as the SDK does.
     */
    fun setLocalVideoProcessListener(
        pixelFormat: Int,
        bufferType: Int,
        listener: TRTCCloudListener.TRTCVideoFrameListener?
    ): Int {
        return 0
    }

    fun enableCustomVideoProcess(enable: Boolean, bufferType: Int, pixelFormat: Int): Int {
        return 0
    }

    fun startLocalPreview(frontCamera: Boolean, view: TXCloudVideoView?) {
        isFrontCamera = frontCamera
    }

    fun stopLocalPreview() {
    }

    fun startRemoteView(userId: String, streamType: Int, view: TXCloudVideoView?) {
    }

    fun stopRemoteView(userId: String, streamType: Int) {
    }

    fun stopAllRemoteView() {
    }

    /**
     * Reason 0 means the user left by calling exitRoom.
     */
    fun exitRoom() {
        params = null
        val l = listener
        mainHandler.post { l?.onExitRoom(0) }
    }
}
