/*
 * Opens a fixed web page URL with a fixed title in WebActivity, started from the chat activity.
 */
package com.selvovel.nuanxin.components

import com.selvovel.nuanxin.web.WebActivity

class DiamondRechargeOpener(private val activity: ChatActivity) : () -> Unit {
    override fun invoke() {
        WebActivity.start(
            activity,
            "https://web.example/h5/#/pages/diamond/diamond",
            "充值钻石"
        )
    }
}
