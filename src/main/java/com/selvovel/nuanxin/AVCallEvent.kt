package com.selvovel.nuanxin

import org.greenrobot.eventbus.EventBus

/**
 * An incoming call pushed over the IM socket: type 1 voice (push 12) or 2 video (push 13), from
 * the calling user, in call room tonghua_id.
 */
class AVCallEvent(val type: Int, val userId: Int, val roomId: Int) {
    companion object {
        fun post(type: Int, userId: Int, roomId: Int) {
            EventBus.getDefault().post(AVCallEvent(type, userId, roomId))
        }
    }
}
