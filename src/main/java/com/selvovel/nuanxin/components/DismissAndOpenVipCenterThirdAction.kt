/*
 * Hides the chat dialog under id, then opens the VIP center page in WebActivity;
 * FeatureNonVipDialog passes it to NonVip as the open handler.
 */
package com.selvovel.nuanxin.components

import com.selvovel.nuanxin.web.WebActivity

class DismissAndOpenVipCenterThirdAction(
    private val activity: ChatActivity,
    private val id: Int
) : () -> Unit {
    override fun invoke() {
        activity.hideDialog(id)
        WebActivity.start(
            activity,
            "https://h5.example/h5/#/pages/vipcenter/vipcenter",
            "充值VIP"
        )
    }
}
