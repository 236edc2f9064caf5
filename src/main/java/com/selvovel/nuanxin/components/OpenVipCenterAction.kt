package com.selvovel.nuanxin.components

import android.content.Context

/**
 * 跳转到 VIP 中心的回调。
 *
 * @param context Android 上下文。
 */
internal class OpenVipCenterAction(
    private val context: Context
) : () -> Unit {
    override fun invoke() {
        // Only navigates; it changes none of the setting states.
        VipCenterActivity.forward(context)
    }
}
