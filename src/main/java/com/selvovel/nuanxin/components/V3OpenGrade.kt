/*
 * Opens the grade web page in WebActivity with a fixed title when invoked.
 */
package com.selvovel.nuanxin.components

internal object V3OpenGrade : (android.content.Context) -> Unit {
    override fun invoke(ctx: android.content.Context) {
        com.selvovel.nuanxin.web.WebActivity.start(ctx, "https://web.example/h5/#/pages/grade/grade", "我的等级")
    }
}
