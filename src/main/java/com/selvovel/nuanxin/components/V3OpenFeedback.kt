/*
 * Opens the feedback web page in WebActivity with a fixed title when invoked.
 */
package com.selvovel.nuanxin.components

internal object V3OpenFeedback : (android.content.Context) -> Unit {
    override fun invoke(ctx: android.content.Context) {
        com.selvovel.nuanxin.web.WebActivity.start(ctx, "https://web.example/h5/#/pages/facebook/facebook", "反馈意见")
    }
}
