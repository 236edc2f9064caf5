/*
 * Wraps one SysMsg in an event and posts it on EventBus's default bus.
 */
package com.selvovel.nuanxin

import org.greenrobot.eventbus.EventBus

class SystemMsgEvent(val msg: SysMsg) {
    companion object {
        fun post(msg: SysMsg) {
            EventBus.getDefault().post(SystemMsgEvent(msg))
        }
    }
}
