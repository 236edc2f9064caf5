package com.selvovel.nuanxin.procedures

import android.content.Context
import com.tencent.trtc.TRTCCloud
import java.io.File

/**
 * Local recording of the call [callId] held by [trtc]; the recording goes to [file].
 */
class TRTCLocalRecording(context: Context, val trtc: TRTCCloud, val callId: String) {
    val file: File = File(File(context.filesDir, "recordings").apply { mkdirs() }, "$callId.mp4")
}
