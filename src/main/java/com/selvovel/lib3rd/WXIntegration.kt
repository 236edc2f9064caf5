/*
 * Wraps the WeChat open SDK behind one lazily created IWXAPI shared by login, sharing, payment,
 * mini-program launch and merchant-transfer confirmation. init must supply the app id before the
 * first request, since the API is built with whatever id is set at that moment. Login and pay
 * store one pending callback each, and dispatchResp, fed by the WeChat entry activity, routes each
 * reply to the matching callback.
 */
package com.selvovel.lib3rd

import android.content.Context
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.modelbiz.WXOpenBusinessView
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.modelpay.PayResp
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

object WXIntegration {

    /**
     * Null until init; both fields are read by singleton, and the app id also by confirmReceipt.
     */
    private var wxAppId: String? = null
    private var api: IWXAPI? = null

    fun init(wxAppId: String) {
        this.wxAppId = wxAppId
    }

    /**
     * Only one callback of each kind is held, so a new login or pay replaces the earlier one.
     */
    private var authCallback: ((String) -> Unit)? = null
    private var payCallback: ((code: Int) -> Unit)? = null

    fun login(context: Context, cb: (code: String) -> Unit) {
        singleton(context).sendReq(SendAuth.Req().apply {
            scope = "snsapi_userinfo"
        }, Callback("login"))
        // Stored after sendReq returns; the reply arrives later through dispatchResp.
        authCallback = cb
    }

    /**
     * 分享大图
     * @param to "friend" 好友; "circle" 朋友圈
     */
    fun share(
        context: Context,
        to: String = "friend",
        title: String,
        summary: String,
        imageData: ByteArray,
        thumbData: ByteArray? = null
    ) = share(context, WXImageObject().apply {
        // The full image bytes go in the media object; the thumbnail is optional and set only when
        // given.
        this.imageData = imageData
    }, title, summary, to, thumbData)

    /**
     * 分享链接卡片
     * @param to "friend" 好友; "circle" 朋友圈
     */
    fun share(context: Context, to: String = "friend", title: String, summary: String, link: String) {
        val webpage = WXWebpageObject()
        webpage.webpageUrl = link
        share(context, webpage, title, summary, to)
    }


    /**
     * 微信支付
     */
    fun pay(context: Context, bill: WechatBill, callback: (code: Int) -> Unit) {
        // Set before sending so the PayResp can reach it; the bill fields are copied one-to-one
        // into the request.
        payCallback = callback
        val req = PayReq()
        req.appId = bill.appid
        req.partnerId = bill.partnerid
        req.prepayId = bill.prepayid
        req.packageValue = bill.`package`
        req.nonceStr = bill.noncestr
        req.timeStamp = bill.timestamp
        req.sign = bill.sign
        singleton(context).sendReq(req, ShareCallback())
    }

    /**
     * 打开小程序
     * username  跳转小程序 ID
     * path 拉起小程序页面的可带参路径，不填默认拉起小程序首页
     * extData 通过`WXAPIEventHandler.onResp`返回给第三方应用, 由小程序侧进行传递
     * miniprogramType 跳转小程序的类型, 0-正式版,1-测试版,2-体验版,
     */

    fun launchMiniProgram(
        context: Context,
        mpId: String,
        path: String,
        extraData: String? = null,
        debug: Boolean = false
    ) {
        val req = WXLaunchMiniProgram.Req().apply {
            userName = mpId
            this.path = path
            this.extData = extraData
            this.miniprogramType = if (debug) 1 else 0
        }
        singleton(context).sendReq(req)
    }

    @Throws(Exception::class)
    fun confirmReceipt(context: Context, mchId: String, pkgInfo: String) {
        val req = WXOpenBusinessView.Req().apply {
            businessType = "requestMerchantTransfer"
            query = "mchId=${mchId}&appId=${wxAppId}&package=${pkgInfo}"
        }
        singleton(context).apply {
            // Throws before anything is sent when the installed WeChat reports a supported API
            // level below this threshold; callers must handle it.
            if (wxAppSupportAPI < 620889344) {
                throw Exception("微信版本过低，请先更新微信版本")
            }
            sendReq(req)
        }
    }

    private fun share(
        context: Context,
        obj: WXMediaMessage.IMediaObject,
        title: String,
        summary: String,
        to: String = "friend",
        thumbData: ByteArray? = null
    ) {
        val message = WXMediaMessage(obj)
        message.title = title
        message.description = summary
        if (thumbData != null) {
            message.thumbData = thumbData
        }

        val req = SendMessageToWX.Req()
        // The current time in milliseconds, as a string, tags this request.
        req.transaction = System.currentTimeMillis().toString()
        req.message = message
        // Any target other than "friend" or "circle" throws here, before the request is sent.
        req.scene = when (to) {
            "friend" -> SendMessageToWX.Req.WXSceneSession
            "circle" -> SendMessageToWX.Req.WXSceneTimeline
            else -> throw IllegalStateException("Not implemented")
        }
        singleton(context).sendReq(req, ShareCallback())
    }

    /**
     * Creates and registers the API on the first call only; later calls return the same instance
     * even if init sets a new app id.
     */
    internal fun singleton(context: Context): IWXAPI {
        if (api == null) {
            api = WXAPIFactory.createWXAPI(context, wxAppId)
            api!!.registerApp(wxAppId)
        }
        return api!!
    }

    /**
     * Auth replies pass resp.code (an empty string when the login failed or was cancelled), pay
     * replies pass errCode, and other types are ignored.
     * Callbacks are not cleared afterwards.
     */
    fun dispatchResp(resp: BaseResp) {
        when (resp) {
            is SendAuth.Resp -> {
                val code = resp.code
                // A successful reply with a null code is treated like a failure and passes "".
                val ok = resp.errCode == BaseResp.ErrCode.ERR_OK && code != null
                authCallback?.let { it(if (ok) code else "") }
            }
            is PayResp -> payCallback?.let { it(resp.errCode) }
        }
    }
}
