/*
 * Broadcasts a conversation id on the default EventBus wrapped in an event.
 */
package com.selvovel.nuanxin

import org.greenrobot.eventbus.EventBus

class ConversationChangedEvent(val id: String) {
    companion object {
        fun post(id: String) {
            EventBus.getDefault().post(ConversationChangedEvent(id))
        }
    }
}
