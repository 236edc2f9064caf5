package com.selvovel.nuanxin.components

import android.content.Context

/** Where a non-VIP is sent to open a VIP membership. */
fun Context.requireVipAction() {
    VipCenterActivity.forward(this)
}
