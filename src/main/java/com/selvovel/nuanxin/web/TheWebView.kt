package com.selvovel.nuanxin.web

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import com.github.lzyzsd.jsbridge.BridgeWebView
import com.github.lzyzsd.jsbridge.BridgeWebViewClient

/**
 * The app's web view for its H5 pages: a JsBridge web view with DOM storage, whose links to
 * other apps (weixin://, alipays://, tel: ...) open those apps instead of loading in the page.
 */
open class TheWebView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : BridgeWebView(context, attrs) {

    init {
        settings.domStorageEnabled = true
        settings.useWideViewPort = true
        settings.loadWithOverviewMode = true
        settings.mediaPlaybackRequiresUserGesture = false
        webViewClient = Client(this)
        webChromeClient = WebChromeClient()
    }

    private class Client(webView: TheWebView) : BridgeWebViewClient(webView) {
        override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
            val scheme = request.url.scheme
            if (scheme == "http" || scheme == "https") return false
            if (super.shouldOverrideUrlLoading(view, request)) return true
            try {
                view.context.startActivity(Intent(Intent.ACTION_VIEW, request.url).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            } catch (e: ActivityNotFoundException) {
                android.util.Log.w("WebView", "No app for ${request.url}")
            }
            return true
        }
    }
}
