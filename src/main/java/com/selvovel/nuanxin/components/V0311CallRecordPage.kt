/*
 * Invoked with a Context, opens the call-record web page in WebActivity under a fixed title.
 */
package com.selvovel.nuanxin.components

import android.content.Context
import com.selvovel.nuanxin.web.WebActivity

private object V0311CallRecordPage : (Context) -> Unit {
    override fun invoke(ctx: Context) {
        WebActivity.start(ctx, "https://web.example/h5/#/pages/callrecord/callrecord", "通话记录")
    }
}
