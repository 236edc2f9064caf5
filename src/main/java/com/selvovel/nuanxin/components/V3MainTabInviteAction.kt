/*
 * Action that opens the invite page in WebActivity, loading a fixed H5 address under a fixed
 * screen title.
 */
package com.selvovel.nuanxin.components

import android.content.Context
import com.selvovel.nuanxin.web.WebActivity

private object V3MainTabInviteAction : (Context) -> Unit {
    override fun invoke(context: Context) {
        WebActivity.start(
            context = context,
            url = "https://app.example/h5/#/pages/invite/invite",
            title = "邀请有礼",
        )
    }
}
