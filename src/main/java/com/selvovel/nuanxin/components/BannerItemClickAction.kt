/*
 * Opens a banner's url in WebActivity when go_type is 2; any other type does nothing.
 */
package com.selvovel.nuanxin.components

import android.content.Context
import com.selvovel.nuanxin.api.BannerItem
import com.selvovel.nuanxin.web.WebActivity

class BannerItemClickAction(private val context: Context) : (BannerItem) -> Unit {
    override fun invoke(item: BannerItem) {
        when (item.go_type) {
            // A null title is passed as empty.
            2 -> WebActivity.start(context, item.url, item.title.orEmpty())
        }
    }
}
