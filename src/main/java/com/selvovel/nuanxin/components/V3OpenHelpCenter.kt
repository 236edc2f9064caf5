/*
 * Opens the help-center web page in WebActivity with a fixed title when invoked.
 */
package com.selvovel.nuanxin.components

internal object V3OpenHelpCenter : (android.content.Context) -> Unit {
    override fun invoke(ctx: android.content.Context) {
        com.selvovel.nuanxin.web.WebActivity.start(ctx, "https://web.example/h5/#/pages/helpcenter/helpcenter", "帮助中心")
    }
}
