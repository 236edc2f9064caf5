/*
 * Invoked with a Context, opens the VIP-center web page in WebActivity under a fixed title.
 */
package com.selvovel.nuanxin.components

import android.content.Context
import com.selvovel.nuanxin.web.WebActivity

internal object V0311OpenVipCenter : (Context) -> Unit {
    override fun invoke(ctx: Context) {
        WebActivity.start(ctx, "https://web.example/h5/#/pages/vipcenter/vipcenter", "会员中心")
    }
}
