/*
 * Shows the same can't-send-images NonVip prompt, with DismissAndOpenVipCenterSecondAction as its
 * open action, which hides dialog id first.
 */
package com.selvovel.nuanxin.components

import androidx.compose.runtime.Composable

class ImageNonVipDialogSecond(private val activity: ChatActivity) {
    @Composable
    operator fun invoke(id: Int) {
        NonVip(
            message = "您当前不是VIP，当前无法发送图片",
            onOpen = DismissAndOpenVipCenterSecondAction(activity, id)
        )
    }
}
