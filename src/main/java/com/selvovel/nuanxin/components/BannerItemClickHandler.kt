/*
 * Click handler for a banner item; it does nothing unless go_type is 2.
 */
package com.selvovel.nuanxin.components

import android.content.Context

import com.selvovel.nuanxin.api.BannerItem
import com.selvovel.nuanxin.web.WebActivity

internal class BannerItemClickHandler(private val context: Context) : (BannerItem) -> Unit {
    override fun invoke(it: BannerItem) {
        // go_type == 2 时跳 web
        if (it.go_type == 2) {
            // A null title is passed to WebActivity as an empty string.
            WebActivity.start(context, it.url, it.title ?: "")
        }
    }
}
