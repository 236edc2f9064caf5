package com.selvovel.nuanxin

import org.greenrobot.eventbus.EventBus

/**
 * A bill paid from a web page; type is what was bought ("vip", a recharge ...).
 */
class PayBillEvent(val type: String) {
    companion object {
        fun post(type: String) {
            EventBus.getDefault().post(PayBillEvent(type))
        }
    }
}
