/*
 * Event for a new message, carrying its id and conversation id; post builds it and sends it on the
 * default EventBus.
 */
package com.selvovel.nuanxin

import org.greenrobot.eventbus.EventBus

class NewMsgEvent(val id: Int, val conversationId: String) {
    companion object {
        fun post(id: Int, conversationId: String) {
            EventBus.getDefault().post(NewMsgEvent(id, conversationId))
        }
    }
}
