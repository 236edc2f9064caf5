// Stand-in for Tencent TRTC's TRTCCloudDef (com.tencent.trtc). The registry's TRTC SDK needs its
// native engine, which cannot load on the JVM, and lacks members the code calls; only the
// constants and value classes the code uses are here, with the SDK's values.
package com.tencent.trtc

class TRTCCloudDef {

    companion object {
        private const val TRTC_VIDEO_RESOLUTION_MODE_LANDSCAPE = 0
        const val TRTC_VIDEO_RESOLUTION_MODE_PORTRAIT = 1

        const val TRTC_VIDEO_PIXEL_FORMAT_I420 = 1

        const val TRTC_VIDEO_BUFFER_TYPE_BYTE_ARRAY = 2

        const val TRTC_APP_SCENE_VIDEOCALL = 0
        const val TRTC_APP_SCENE_AUDIOCALL = 2

        const val TRTC_AUDIO_ROUTE_SPEAKER = 0
        const val TRTC_AUDIO_ROUTE_EARPIECE = 1
    }

    /** Who enters which room. */
    class TRTCParams {
        var userId: String = ""
        var roomId: Int = 0
    }

    class TRTCVideoEncParam {
        var videoResolution: Int = 108
        var videoResolutionMode: Int = TRTC_VIDEO_RESOLUTION_MODE_LANDSCAPE
    }

    class TRTCTexture {
        var textureId: Int = 0
    }

    class TRTCVideoFrame {
        var texture: TRTCTexture = TRTCTexture()
        var width: Int = 0
        var height: Int = 0
    }
}
