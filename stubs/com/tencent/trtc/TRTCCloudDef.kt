// Stand-in for Tencent TRTC's TRTCCloudDef (com.tencent.trtc). The registry's TRTC SDK needs its
// native engine, which cannot load on the JVM, and lacks members the code calls; only the
// constants and value classes the code uses are here, with the SDK's values.
package com.tencent.trtc

import java.nio.ByteBuffer

class TRTCCloudDef {

    companion object {
        const val TRTC_VIDEO_RESOLUTION_MODE_LANDSCAPE = 0
        const val TRTC_VIDEO_RESOLUTION_MODE_PORTRAIT = 1

        const val TRTC_VIDEO_PIXEL_FORMAT_UNKNOWN = 0
        const val TRTC_VIDEO_PIXEL_FORMAT_I420 = 1

        const val TRTC_VIDEO_BUFFER_TYPE_UNKNOWN = 0
        const val TRTC_VIDEO_BUFFER_TYPE_BYTE_ARRAY = 2

        const val TRTC_APP_SCENE_VIDEOCALL = 0
        const val TRTC_APP_SCENE_AUDIOCALL = 2

        const val TRTC_AUDIO_ROUTE_SPEAKER = 0
        const val TRTC_AUDIO_ROUTE_EARPIECE = 1
    }

    /** Who enters which room. */
    class TRTCParams {
        var sdkAppId: Int = 0
        var userId: String = ""
        var userSig: String = ""
        var roomId: Int = 0
    }

    class TRTCVideoEncParam {
        var videoResolution: Int = 108
        var videoResolutionMode: Int = TRTC_VIDEO_RESOLUTION_MODE_LANDSCAPE
        var videoFps: Int = 15
        var videoBitrate: Int = 550
        var minVideoBitrate: Int = 0
        var enableAdjustRes: Boolean = false
    }

    class TRTCTexture {
        var textureId: Int = 0
        var eglContext10: javax.microedition.khronos.egl.EGLContext? = null
        var eglContext14: android.opengl.EGLContext? = null
    }

    class TRTCVideoFrame {
        var pixelFormat: Int = TRTC_VIDEO_PIXEL_FORMAT_UNKNOWN
        var bufferType: Int = TRTC_VIDEO_BUFFER_TYPE_UNKNOWN
        var texture: TRTCTexture = TRTCTexture()
        var data: ByteArray? = null
        var buffer: ByteBuffer? = null
        var width: Int = 0
        var height: Int = 0
        var timestamp: Long = 0
        var rotation: Int = 0
    }
}
