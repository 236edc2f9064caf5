/*
 * Hides the chat dialog under id, then starts WebActivity on the VIP center page;
 * ImageNonVipDialogSecond passes it to NonVip as the open handler.
 */
package com.selvovel.nuanxin.components

import com.selvovel.nuanxin.web.WebActivity

class DismissAndOpenVipCenterSecondAction(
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
