/*
 * When invoked with a Context, this opens WebActivity titled "座驾" with an empty string as its URL.
 */
package com.selvovel.nuanxin.components

import android.content.Context
import com.selvovel.nuanxin.web.WebActivity

private object EmptyUrlClickAction : (Context) -> Unit {
    override fun invoke(context: Context) {
        WebActivity.start(
            context, "", "座驾",
        )
    }
}
