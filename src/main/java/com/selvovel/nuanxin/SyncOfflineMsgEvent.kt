/*
 * Posts a field-less event on EventBus's default bus to subscribers.
 */
package com.selvovel.nuanxin

import org.greenrobot.eventbus.EventBus

class SyncOfflineMsgEvent {
    companion object {
        fun post() {
            EventBus.getDefault().post(SyncOfflineMsgEvent())
        }
    }
}
