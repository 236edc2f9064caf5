package com.selvovel.nuanxin

import android.content.Context

/** The TV-news mark of this app's skin. */
fun Context.tvIcon(): Int = if (packageName == "app.chat.by0311") R.mipmap.ic_tv_0311 else R.mipmap.ic_tv
