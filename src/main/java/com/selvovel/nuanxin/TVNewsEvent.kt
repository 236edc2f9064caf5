package com.selvovel.nuanxin

import org.greenrobot.eventbus.EventBus

/**
 * A TV-news broadcast pushed over the IM socket (type 16).
 */
class TVNewsEvent(val data: TVNews) {
    companion object {
        fun post(data: TVNews) {
            EventBus.getDefault().post(TVNewsEvent(data))
        }
    }
}
