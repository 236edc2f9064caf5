package com.selvovel.nuanxin.web

/**
 * A page that can show another H5 page as a dialog over itself, on the page's request.
 */
interface WebViewDialogHost {
    /** Shows [url] under [tag], [heightRatio] of the screen high. */
    fun showWebViewDialog(tag: String, url: String, heightRatio: Double)

    /** Closes the dialog shown under [tag], handing [data] back to the page. */
    fun hideWebViewDialog(tag: String, data: String?)
}
