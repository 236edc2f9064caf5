/*
 * Renders a NonVip prompt for a super-VIP-only feature, whose open action hides dialog id and
 * opens the VIP center.
 */
package com.selvovel.nuanxin.components

import androidx.compose.runtime.Composable

class FeatureNonVipDialog(private val activity: ChatActivity) {
    @Composable
    operator fun invoke(id: Int) {
        NonVip(
            message = "此功能需要开通超级VIP",
            onOpen = DismissAndOpenVipCenterThirdAction(activity, id)
        )
    }
}
