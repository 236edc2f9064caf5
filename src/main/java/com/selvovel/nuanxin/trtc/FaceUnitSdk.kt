package com.selvovel.nuanxin.trtc

import com.tencent.trtc.TRTCCloud
import com.tencent.trtc.TRTCCloudDef
import lib.rchz.fu.PersistableFaceUnityDataFactory

/**
 * FaceUnity beauty: its levels live in the data factory, which its settings sheet edits and
 * persists; frames pass through while no FaceUnity renderer is attached.
 */
class FaceUnitSdk(val dataFactory: PersistableFaceUnityDataFactory) : BeautySdk<PersistableFaceUnityDataFactory> {

    override fun onGLContextCreated() {}

    override fun onProcessVideoFrame(srcFrame: TRTCCloudDef.TRTCVideoFrame): Int = srcFrame.texture.textureId

    override fun onGlContextDestroy() {}

    override fun beautifyBySettings(trtc: TRTCCloud?, settings: PersistableFaceUnityDataFactory) {}
}
