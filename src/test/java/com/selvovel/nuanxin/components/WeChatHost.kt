package com.selvovel.nuanxin.components

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.mivitra.release.WXEntryActivity
import com.selvovel.lib3rd.WXIntegration
import com.tencent.mm.opensdk.channel.a.b as WxChecksum
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPI
import java.lang.reflect.Proxy

/*
 * The WeChat app is a host the tests can't have. Tests using these need
 * @Config(instrumentedPackages = ["com.tencent.mm.opensdk"]): the SDK's classes lack stack map frames.
 */

/**
 * Puts a spy around a fresh instance of the app's real IWXAPI: every request the app sends is
 * recorded in the returned list, then handed on to the SDK (which fails it, as WeChat is not installed).
 */
fun spyOnWeChat(context: Context): List<BaseReq> {
    val field = WXIntegration::class.java.getDeclaredField("api").apply { isAccessible = true }
    field.set(null, null)
    val real = WXIntegration.singleton(context)
    val sent = mutableListOf<BaseReq>()
    field.set(null, Proxy.newProxyInstance(IWXAPI::class.java.classLoader, arrayOf(IWXAPI::class.java)) { _, method, args ->
        if (method.name == "sendReq") sent += args[0] as BaseReq
        method.invoke(real, *(args ?: emptyArray()))
    })
    return sent
}

/** What the WeChat app sends back to the app's WXEntryActivity with [resp]. */
fun wechatAnswer(context: Context, resp: BaseResp): Intent {
    val content = "weixin://sendresp?appid=standin"
    val sdkVersion = 0x28000000
    return Intent(context, WXEntryActivity::class.java)
        .putExtras(Bundle().also { resp.toBundle(it) })
        .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
        .putExtra("_mmessage_content", content)
        .putExtra("_mmessage_sdkVersion", sdkVersion)
        .putExtra("_mmessage_appPackage", "com.tencent.mm")
        .putExtra("_mmessage_checksum", WxChecksum.a(content, sdkVersion, "com.tencent.mm"))
}
