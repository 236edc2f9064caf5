/*
 * An event holding a conversation id. post() wraps the id and publishes it on EventBus's default
 * instance to any registered subscribers.
 */
package com.selvovel.nuanxin

import org.greenrobot.eventbus.EventBus

class RandomMatchedUserEvent(val conversationId: String) {
    companion object {
        fun post(huihua_bianma: String) {
            EventBus.getDefault().post(RandomMatchedUserEvent(huihua_bianma))
        }
    }
}
