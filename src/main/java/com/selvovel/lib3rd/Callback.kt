package com.selvovel.lib3rd

import android.util.Log
import com.tencent.mm.opensdk.openapi.SendReqCallback

/**
 * Logs whether a request was handed to WeChat; the answer itself comes back through
 * WXEntryActivity and [WXIntegration.dispatchResp].
 */
open class Callback(private val action: String) : SendReqCallback {
    override fun onSendFinish(success: Boolean) {
        Log.i("WXIntegration", "[$action] sendReq: $success")
    }
}

class ShareCallback : Callback("share")
