package com.selvovel.nuanxin

import android.content.Context
import com.selvovel.nuanxin.components.CalleeActivity
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/** Rings (opens the incoming-call screen) for every incoming call the IM engine reports. */
object AVCallRinger {
    private lateinit var app: Context

    fun listen(context: Context) {
        app = context.applicationContext
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
    }

    @Subscribe
    fun onIncomingCall(e: AVCallEvent) {
        CalleeActivity.start(app, e.type, e.userId, e.roomId)
    }
}
