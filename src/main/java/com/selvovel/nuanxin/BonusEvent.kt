package com.selvovel.nuanxin

import org.greenrobot.eventbus.EventBus

/**
 * A red packet pushed over the IM socket (type 17).
 */
class BonusEvent(val bonus: BonusDescriptor) {
    companion object {
        fun post(bonus: BonusDescriptor) {
            EventBus.getDefault().post(BonusEvent(bonus))
        }
    }
}
