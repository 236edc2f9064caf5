/*
 * Acts as a (Context) -> Unit callback that opens a fixed hash-routed H5 page in WebActivity with
 * a fixed title.
 */
package com.selvovel.nuanxin.components

import android.content.Context

import com.selvovel.nuanxin.web.WebActivity

private object QiqiuFeedbackPage : (Context) -> Unit {
    override fun invoke(context: Context) {
        WebActivity.start(
            context,
            "https://h5.example/h5/#/pages/facebook/facebook",
            "反馈意见",
        )
    }
}
