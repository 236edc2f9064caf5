// Stand-in for Tencent TRTC's TRTCCloudListener (com.tencent.trtc). The registry's TRTC SDK needs
// its native engine, which cannot load on the JVM; these are the callbacks the code overrides.
package com.tencent.trtc

import android.os.Bundle

abstract class TRTCCloudListener {

    open fun onEnterRoom(result: Long) {}

    open fun onExitRoom(reason: Int) {}

    open fun onError(errCode: Int, errMsg: String?, extraInfo: Bundle?) {}

    open fun onWarning(warningCode: Int, warningMsg: String?, extraInfo: Bundle?) {}

    open fun onRemoteUserLeaveRoom(userId: String?, reason: Int) {}

    open fun onRecvCustomCmdMsg(userId: String?, cmdID: Int, seq: Int, message: ByteArray?) {}

    /**
     * Receives local camera frames for custom processing (beauty); the SDK spells the last
     * callback "Destory".
     */
    interface TRTCVideoFrameListener {
        fun onGLContextCreated()
        fun onProcessVideoFrame(srcFrame: TRTCCloudDef.TRTCVideoFrame, dstFrame: TRTCCloudDef.TRTCVideoFrame): Int
        fun onGLContextDestory()
    }
}
