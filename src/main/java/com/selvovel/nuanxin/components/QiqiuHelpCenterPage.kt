/*
 * Acts as a (Context) -> Unit callback that opens the hash-routed helpcenter H5 page in
 * WebActivity with a fixed title.
 */
package com.selvovel.nuanxin.components

import android.content.Context

import com.selvovel.nuanxin.web.WebActivity

private object QiqiuHelpCenterPage : (Context) -> Unit {
    override fun invoke(context: Context) {
        WebActivity.start(
            context,
            "https://h5.example/h5/#/pages/helpcenter/helpcenter",
            "帮助中心",
        )
    }
}
