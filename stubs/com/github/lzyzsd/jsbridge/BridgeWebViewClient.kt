// Stand-in for JsBridge's BridgeWebViewClient (com.github.lzyzsd.jsbridge), which no registry
// here serves: puts the bridge into each page once it has loaded. A web view that sets its own
// client extends this one to keep the bridge.
package com.github.lzyzsd.jsbridge

import android.graphics.Bitmap
import android.webkit.WebView
import android.webkit.WebViewClient

open class BridgeWebViewClient(private val webView: BridgeWebView) : WebViewClient() {

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        webView.onPageLoading()
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        webView.onPageLoaded()
    }
}
