/*
 * Opens the in-app web screen on the hosted invite page, titled "邀请有奖".
 */
package com.selvovel.nuanxin.components

import android.content.Context
import com.selvovel.nuanxin.web.WebActivity

/**
 * A singleton of the (Context) -> Unit function type, so it can be passed directly as a click
 * callback.
 */
private object InviteClickAction : (Context) -> Unit {
    override fun invoke(context: Context) {
        WebActivity.start(
            context,
            "https://app.example/h5/#/pages/invite/invite",
            "邀请有奖",
        )
    }
}
