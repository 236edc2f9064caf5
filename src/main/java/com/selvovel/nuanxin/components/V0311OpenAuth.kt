/*
 * Invoked with a Context, opens the authentication web page in WebActivity under a fixed title.
 */
package com.selvovel.nuanxin.components

import android.content.Context
import com.selvovel.nuanxin.web.WebActivity

private object V0311OpenAuth : (Context) -> Unit {
    override fun invoke(ctx: Context) {
        WebActivity.start(ctx, "https://web.example/h5/#/pages/auth/auth", "我的认证")
    }
}
