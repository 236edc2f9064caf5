/*
 * Sends a gift of the given count to the user in the activity's gift target inside Coroutines.io,
 * then reports the outcome inside Coroutines.ui.
 */
package com.selvovel.nuanxin.components

import com.hjq.toast.Toaster
import com.selvovel.nuanxin.api.Gift
import com.selvovel.nuanxin.api.httpSendGift
import com.selvovel.nuanxin.base.Coroutines

class GiftSendCallback(
    private val activity: MainActivity
): (Gift, Int) -> Unit {
    override fun invoke(gift: Gift, count: Int) {
        Coroutines.io {
            val ret = httpSendGift(
                gift.id,
                activity.giftTarget.value!!.user_id,
                count
            )
            Coroutines.ui {
                if (ret.isSuccess) {
                    // The target is cleared only on success; on failure it stays set, so the same
                    // recipient remains selected.
                    activity.giftTarget.value = null
                    Toaster.show("送礼成功")
                } else {
                    Toaster.show(ret.exceptionOrNull()!!.message)
                }
            }
        }
    }
}
