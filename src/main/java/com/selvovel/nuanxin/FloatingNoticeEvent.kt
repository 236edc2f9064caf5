/*
 * Wraps FloatingNoticeEventData in an event and posts it on the default EventBus.
 */
package com.selvovel.nuanxin

import org.greenrobot.eventbus.EventBus

class FloatingNoticeEvent(val data: FloatingNoticeEventData) {
    companion object {
        fun post(data: FloatingNoticeEventData) {
            EventBus.getDefault().post(FloatingNoticeEvent(data))
        }
    }
}
