package com.selvovel.nuanxin.trtc

import com.tencent.trtc.TRTCCloud
import com.tencent.trtc.TRTCCloudDef

/**
 * A beauty engine that processes TRTC's local camera frames (TRTCVideoFrameListener) and applies
 * the user's beauty settings [T].
 */
interface BeautySdk<T> {
    fun onGLContextCreated()

    /** Returns the texture to send on: the beautified one, or the source while not ready. */
    fun onProcessVideoFrame(srcFrame: TRTCCloudDef.TRTCVideoFrame): Int

    fun onGlContextDestroy()

    fun beautifyBySettings(trtc: TRTCCloud? = null, settings: T)

    /** The page that owns the engine goes away. */
    fun onDestroy() = onGlContextDestroy()
}
