/*
 * Closes the gift picker first, then hands the picked gift and its count as one pair to the
 * activity's opSendGift operation.
 */
package com.selvovel.nuanxin.components

import androidx.compose.runtime.MutableState

import com.selvovel.nuanxin.api.Gift

class GiftPickedHandler(
    private val giftPickerVisibility: MutableState<Boolean>,
    private val activity: ChatActivity
) : (Gift, Int) -> Unit {
    override fun invoke(gift: Gift, count: Int) {
        giftPickerVisibility.value = false
        activity.opSendGift.call(gift to count)
    }
}
