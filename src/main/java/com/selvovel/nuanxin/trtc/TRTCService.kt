package com.selvovel.nuanxin.trtc

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder

/**
 * Keeps the app's process running while a call goes on with its screen in the background (the
 * floating window is showing).
 */
class TRTCService : Service() {

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int = START_NOT_STICKY

    companion object {
        fun start(context: Context) {
            context.startService(Intent(context, TRTCService::class.java))
        }

        fun stop(context: Context) {
            context.stopService(Intent(context, TRTCService::class.java))
        }
    }
}
