/*
 * Invoked with a Context, opens the price-settings web page in WebActivity under a fixed title.
 */
package com.selvovel.nuanxin.components

import android.content.Context
import com.selvovel.nuanxin.web.WebActivity

internal object V0311OpenPriceSettings : (Context) -> Unit {
    override fun invoke(ctx: Context) {
        WebActivity.start(ctx, "https://web.example/h5/#/pages/priceset/priceset", "收费设置")
    }
}
