/*
 * Handles a banner click by opening its url in WebActivity.
 */
package com.selvovel.nuanxin.components

import android.content.Context
import com.selvovel.nuanxin.api.BannerItem
import com.selvovel.nuanxin.web.WebActivity

class BannerItemClick(private val context: Context) : (BannerItem) -> Unit {
    override fun invoke(it: BannerItem) {
        // Other go_type values do nothing, and a null title is passed as an empty string.
        if (it.go_type == 2) {
            WebActivity.start(context, it.url, it.title ?: "")
        }
    }
}
