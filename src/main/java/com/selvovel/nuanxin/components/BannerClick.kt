package com.selvovel.nuanxin.components

import android.content.Context
import com.selvovel.nuanxin.api.BannerItem

/** Opens a banner's target: go_type 2 is a web page, other types ignore the tap. */
fun bannerClick(context: Context, item: BannerItem) {
    BannerItemClick(context).invoke(item)
}

fun bannerClickHandler(context: Context): (BannerItem) -> Unit = BannerItemClick(context)
