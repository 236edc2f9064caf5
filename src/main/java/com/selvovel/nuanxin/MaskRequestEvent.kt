/*
 * Event asking for a mask in a conversation, carrying an integer jiemianId; post builds it and
 * sends it on the default EventBus.
 */
package com.selvovel.nuanxin

import org.greenrobot.eventbus.EventBus

class MaskRequestEvent(val conversationId: String, val jiemianId: Int) {
    companion object {
        fun post(huihuaBianma: String, jiemianId: Int) {
            EventBus.getDefault().post(MaskRequestEvent(huihuaBianma, jiemianId))
        }
    }
}
