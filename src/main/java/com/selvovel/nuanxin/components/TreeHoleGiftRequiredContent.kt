/*
 * Renders the gift-required dialog only while unlockGiftData holds a value. The first gift's name
 * and score fill the text, sending hands the data to opUnlockPublisherProfile, and cancelling goes
 * through TreeHoleGiftDismissAction with both shared states.
 */
package com.selvovel.nuanxin.components

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

import com.selvovel.nuanxin.AsyncOperation
import com.selvovel.nuanxin.api.Dynamic
import com.selvovel.nuanxin.api.TreeHoleUnlockGiftData

internal class TreeHoleGiftRequiredContent(
    private val unlockGiftData: MutableState<TreeHoleUnlockGiftData?>,
    private val opUnlockPublisherProfile: AsyncOperation<TreeHoleUnlockGiftData, Boolean>,
    private val unlockTarget: MutableState<Dynamic?>
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        val data = unlockGiftData.value
        if (data != null) {
            // Throws on an empty gift_list; TreeHoleUnlockGiftHandler stores data here only when
            // the list is non-empty.
            val firstGift = data.gift_list.first()
            val giftName = firstGift.name
            val giftScore = firstGift.score
            val content = "需要赠送「${firstGift.name}」(${firstGift.score}钻石)才能查看Ta的主页"
            // onCancel is remembered across recompositions, while onSend is rebuilt each time so
            // it holds the current data.
            GiftRequiredDialogContent(
                giftName = giftName,
                giftScore = giftScore,
                onSend = TreeHoleGiftSendAction(opUnlockPublisherProfile, data),
                onCancel = remember { TreeHoleGiftDismissAction(unlockTarget, unlockGiftData) },
                title = "赠送礼物解锁主页",
                description = content,
                sendLabel = "赠送并查看"
            )
        }
    }
}
