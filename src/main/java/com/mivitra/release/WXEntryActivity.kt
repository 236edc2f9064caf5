/*
 * Relays WeChat SDK callbacks: onCreate passes the launch intent to the shared WXIntegration API
 * with this activity as handler, requests are only logged, and each response closes the activity
 * and is forwarded to WXIntegration.dispatchResp.
 */
package com.mivitra.release

import android.app.Activity
import android.os.Bundle
import android.util.Log
import com.selvovel.lib3rd.WXIntegration
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler

/**
 * 这里用于中转微信回调给业务使用
 */
class WXEntryActivity : Activity(), IWXAPIEventHandler {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        WXIntegration.singleton(this).handleIntent(intent, this)
    }

    override fun onReq(req: BaseReq?) {
        Log.i("dxw", "wx.onReq: $req")
    }

    override fun onResp(resp: BaseResp?) {
        finish()
        Log.i("dxw", "wx.onResp: ${resp?.errCode} ${resp?.errStr}")
        resp?.let { WXIntegration.dispatchResp(it) }
    }
}
