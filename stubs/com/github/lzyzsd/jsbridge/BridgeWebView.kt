// Stand-in for JsBridge's BridgeWebView (com.github.lzyzsd.jsbridge), which no registry here
// serves. A real WebView: when a page has loaded it gets window.WebViewJavascriptBridge
// (registerHandler, callHandler, send, init, and the "WebViewJavascriptBridgeReady" event, as in
// JsBridge). A page's callHandler(name, data, cb) runs the native handler registered under that
// name, and its answer goes back to cb; callHandler from native runs the page's handler. Messages
// are JSON {handlerName, data, callbackId} or {responseId, responseData}, passed through a
// JavaScript interface; native calls made before the page is ready wait for it.
package com.github.lzyzsd.jsbridge

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.webkit.JavascriptInterface
import android.webkit.WebView
import org.json.JSONObject

@SuppressLint("SetJavaScriptEnabled", "AddJavascriptInterface")
open class BridgeWebView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : WebView(context, attrs) {

    companion object {
        private const val NATIVE_INTERFACE = "__JsBridgeNative"

        internal val BRIDGE_JS = """
            (function() {
                if (window.WebViewJavascriptBridge) { return; }
                var handlers = {};
                var callbacks = {};
                var uid = 1;
                var defaultHandler = null;
                function post(message, responseCallback) {
                    if (responseCallback) {
                        var id = 'cb_' + (uid++) + '_' + new Date().getTime();
                        callbacks[id] = responseCallback;
                        message.callbackId = id;
                    }
                    window.$NATIVE_INTERFACE.send(JSON.stringify(message));
                }
                function handleMessageFromNative(json) {
                    var message = JSON.parse(json);
                    if (message.responseId) {
                        var callback = callbacks[message.responseId];
                        if (callback) {
                            delete callbacks[message.responseId];
                            callback(message.responseData);
                        }
                        return;
                    }
                    var respond = function() {};
                    if (message.callbackId) {
                        respond = function(data) {
                            post({ responseId: message.callbackId, responseData: data });
                        };
                    }
                    var handler = message.handlerName ? handlers[message.handlerName] : defaultHandler;
                    if (handler) { handler(message.data, respond); }
                }
                window.WebViewJavascriptBridge = {
                    init: function(handler) { defaultHandler = handler; },
                    registerHandler: function(name, handler) { handlers[name] = handler; },
                    callHandler: function(name, data, responseCallback) {
                        post({ handlerName: name, data: data }, responseCallback);
                    },
                    send: function(data, responseCallback) { post({ data: data }, responseCallback); },
                    _handleMessageFromNative: handleMessageFromNative
                };
                var event = document.createEvent('Events');
                event.initEvent('WebViewJavascriptBridgeReady');
                event.bridge = window.WebViewJavascriptBridge;
                document.dispatchEvent(event);
            })();
        """.trimIndent()
    }

    private val mainHandler = Handler(Looper.getMainLooper())
    private val handlers = HashMap<String, BridgeHandler>()
    private val responseCallbacks = HashMap<String, CallBackFunction>()
    private var uniqueId = 0L

    /**
     * Messages for the page while it is loading; null once the bridge is in the page.
     */
    private var pending: MutableList<String>? = mutableListOf()

    init {
        settings.javaScriptEnabled = true
        addJavascriptInterface(NativeInterface(), NATIVE_INTERFACE)
        webViewClient = BridgeWebViewClient(this)
    }

    /**
     * Here a null handler removes the name, while JsBridge ignores a null handler and keeps the
     * old one.
     */
    fun registerHandler(handlerName: String, handler: BridgeHandler?) {
        if (handler == null) handlers.remove(handlerName) else handlers[handlerName] = handler
    }

    fun callHandler(handlerName: String, data: String?, callBack: CallBackFunction?) {
        val message = JSONObject()
        message.put("handlerName", handlerName)
        if (data != null) message.put("data", data)
        if (callBack != null) {
            val id = "JAVA_CB_${++uniqueId}_${System.currentTimeMillis()}"
            responseCallbacks[id] = callBack
            message.put("callbackId", id)
        }
        queueMessage(message.toString())
    }

    /**
     * Here the queue opens again at every page start, while JsBridge queues only until its first
     * page has loaded.
     */
    internal fun onPageLoading() {
        if (pending == null) pending = mutableListOf()
    }

    internal fun onPageLoaded() {
        evaluateJavascript(BRIDGE_JS, null)
        val queued = pending
        pending = null
        queued?.forEach { dispatchToPage(it) }
    }

    /**
     * Handles one message from the page: an answer to a native call, or a call of a handler.
     */
    fun handleMessageFromPage(json: String) {
        val message = JSONObject(json)
        val responseId = message.optString("responseId")
        if (responseId.isNotEmpty()) {
            responseCallbacks.remove(responseId)?.onCallBack(message.stringOrNull("responseData"))
            return
        }
        val callbackId = message.optString("callbackId")
        val answer = if (callbackId.isNotEmpty()) {
            CallBackFunction { data ->
                val response = JSONObject()
                response.put("responseId", callbackId)
                if (data != null) response.put("responseData", data)
                queueMessage(response.toString())
            }
        } else {
            CallBackFunction { }
        }
        // A message without a handler name, such as one from the page's send(), reaches no handler
        // here. JsBridge passes such a message to its default handler.
        handlers[message.optString("handlerName")]?.handler(message.stringOrNull("data"), answer)
    }

    private fun JSONObject.stringOrNull(key: String): String? =
        if (has(key) && !isNull(key)) get(key).toString() else null

    private fun queueMessage(json: String) {
        val run = Runnable {
            val queue = pending
            if (queue != null) queue.add(json) else dispatchToPage(json)
        }
        if (Looper.myLooper() == Looper.getMainLooper()) run.run() else mainHandler.post(run)
    }

    private fun dispatchToPage(json: String) {
        evaluateJavascript("WebViewJavascriptBridge._handleMessageFromNative(${JSONObject.quote(json)});", null)
    }

    private inner class NativeInterface {
        @JavascriptInterface
        fun send(json: String) {
            mainHandler.post { handleMessageFromPage(json) }
        }
    }
}
