/*
 * Opens the in-app web screen on the hosted VIP center page, titled "贵族".
 */
package com.selvovel.nuanxin.components

import android.content.Context
import com.selvovel.nuanxin.web.WebActivity

/**
 * A singleton of the (Context) -> Unit function type, so it can be passed directly as a click
 * callback.
 */
private object VipCenterClickAction : (Context) -> Unit {
    override fun invoke(context: Context) {
        WebActivity.start(
            context, "https://app.example/h5/#/pages/vipcenter/vipcenter", "贵族"
        )
    }
}
