/*
 * Turns TRTC room callbacks into two handlers and logs the rest. onTargetHangup runs on exit
 * reason 2, on any remote user leaving, and on a CMD_HANGUP command. onTargetAnswered runs only on
 * CMD_ANSWERED.
 */
package com.selvovel.nuanxin.trtc

import android.os.Bundle
import android.util.Log

import com.selvovel.nuanxin.components.CMD_ANSWERED
import com.selvovel.nuanxin.components.CMD_HANGUP
import com.tencent.trtc.TRTCCloudListener

class TRTCCloudListenerImpl(
    val onTargetHangup: () -> Unit = {},
    val onTargetAnswered: () -> Unit = {},
) : TRTCCloudListener() {
    companion object {
        const val TAG = "TRTC"
    }

    override fun onEnterRoom(result: Long) {
        Log.i(TAG, "onEnterRoom: $result")
    }

    override fun onExitRoom(reason: Int) {
        Log.i(TAG, "onExit: $reason")
        if (reason == 2) {
            onTargetHangup()
        }
    }

    override fun onError(errCode: Int, errMsg: String?, extraInfo: Bundle?) {
        Log.i(TAG, "onError: $errCode, errMsg: $errMsg")
    }

    override fun onWarning(warningCode: Int, warningMsg: String?, extraInfo: Bundle?) {
        Log.i(TAG, "onWarning: $warningCode, errMsg: $warningMsg")
    }

    override fun onRemoteUserLeaveRoom(userId: String?, reason: Int) {
        Log.i(TAG, "onRemoteUserLeaveRoom: $userId, reason: $reason")
        // This fires for every leave reason and can come alongside a CMD_HANGUP for the same call,
        // so the handler may run more than once.
        onTargetHangup()
    }

    override fun onRecvCustomCmdMsg(userId: String?, cmdID: Int, seq: Int, message: ByteArray?) {
        // Any other command id is ignored.
        if (cmdID == CMD_ANSWERED) {
            Log.i(TAG, "onTargetAnswered $cmdID")
            onTargetAnswered()
        }
        if (cmdID == CMD_HANGUP) {
            Log.i(TAG, "onTargetHangup $cmdID")
            onTargetHangup()
        }
    }
}
