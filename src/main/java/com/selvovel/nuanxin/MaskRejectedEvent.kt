/*
 * Event for a mask rejected in a conversation; post builds it and sends it on the default
 * EventBus.
 */
package com.selvovel.nuanxin

import org.greenrobot.eventbus.EventBus

class MaskRejectedEvent(val conversationId: String) {
    companion object {
        fun post(huihuaBianma: String) {
            EventBus.getDefault().post(MaskRejectedEvent(huihuaBianma))
        }
    }
}
