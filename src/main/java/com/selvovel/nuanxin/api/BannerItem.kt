package com.selvovel.nuanxin.api

import android.content.Context
import com.selvovel.nuanxin.web.WebActivity

/**
 * A banner of /api/index/index. image is the picture and image_url_text its full url; go_type 2
 * opens url in a web page titled title, other values only show the picture.
 */
data class BannerItem(
    val title: String? = null,
    val image: String? = null,
    val image_url_text: String? = null,
    val go_type: Int = 0,
    val url: String = "",
) {
    fun open(context: Context) {
        if (go_type == 2) {
            WebActivity.start(context, url, title ?: "")
        }
    }
}
