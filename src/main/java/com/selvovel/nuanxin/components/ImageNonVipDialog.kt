/*
 * Renders a NonVip prompt saying images need VIP; its open action hides dialog id and shows the
 * VIP center.
 */
package com.selvovel.nuanxin.components

import androidx.compose.runtime.Composable

class ImageNonVipDialog(private val activity: ChatActivity) {
    @Composable
    operator fun invoke(id: Int) {
        NonVip(
            message = "您当前不是VIP，当前无法发送图片",
            onOpen = DismissAndOpenVipCenterAction(activity, id)
        )
    }
}
