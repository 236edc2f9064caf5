/*
 * Wraps a conversation ID, a target user ID and a resource Uri in an event and posts it on the
 * default EventBus.
 */
package com.selvovel.nuanxin

import android.net.Uri
import org.greenrobot.eventbus.EventBus

class GiftEffectEvent(val conversationId: String, val toUserId: Int, val resource: Uri) {
    companion object {
        fun post(conversationId: String, toUserId: Int, resource: Uri) {
            EventBus.getDefault().post(GiftEffectEvent(conversationId, toUserId, resource))
        }
    }
}
