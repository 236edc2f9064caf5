package com.selvovel.nuanxin.trtc

import android.content.Context
import com.selvovel.nuanxin.components.TRTCBeautySettings
import com.tencent.trtc.TRTCCloud
import com.tencent.trtc.TRTCCloudDef

/**
 * TRTC's own beauty: the engine beautifies inside TRTC, so frames pass through unchanged and the
 * settings are only kept for the engine and for the settings sheet.
 */
class TRTCDefaultSdk(val context: Context) : BeautySdk<TRTCBeautySettings> {

    var settings: TRTCBeautySettings = TRTCBeautySettings()
        private set

    override fun onGLContextCreated() {}

    override fun onProcessVideoFrame(srcFrame: TRTCCloudDef.TRTCVideoFrame): Int = srcFrame.texture.textureId

    override fun onGlContextDestroy() {}

    override fun beautifyBySettings(trtc: TRTCCloud?, settings: TRTCBeautySettings) {
        this.settings = settings
    }
}
