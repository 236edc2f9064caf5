package com.selvovel.nuanxin.web

import android.content.Context
import androidx.compose.runtime.MutableState
import com.github.lzyzsd.jsbridge.BridgeHandler
import com.github.lzyzsd.jsbridge.CallBackFunction
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.selvovel.nuanxin.api.LoginInfo
import com.selvovel.nuanxin.useMemo
import org.json.JSONObject

/** JS log: writes the page's message to the log. */
class Log : BridgeHandler {
    override fun handler(data: String?, function: CallBackFunction?) {
        android.util.Log.i("WebView", "JS: $data")
        function?.onCallBack("OK!")
    }
}

/** JS setPageTitle: the title bar shows the page's title. */
class SetPageTitle(private val title: MutableState<String?>) : BridgeHandler {
    override fun handler(data: String?, function: CallBackFunction?) {
        title.value = data
        function?.onCallBack("OK!")
    }
}

/**
 * JS setPageActions: a JSON array of labels shown as actions in the title bar (a tap calls the
 * page's performPageAction with the index); anything else clears them.
 */
class SetPageActions(private val actions: MutableState<List<String>?>) : BridgeHandler {
    override fun handler(data: String?, function: CallBackFunction?) {
        actions.value = data?.let {
            runCatching { Gson().fromJson<List<String>>(it, object : TypeToken<List<String>>() {}.type) }.getOrNull()
        }
        function?.onCallBack("OK!")
    }
}

/** JS showWebViewDialog: {tag, url, heightRatio}. */
class ShowWebViewDialog(private val host: WebViewDialogHost) : BridgeHandler {
    override fun handler(data: String?, function: CallBackFunction?) {
        try {
            val props = JSONObject(data ?: "{}")
            host.showWebViewDialog(props.optString("tag"), props.getString("url"), props.optDouble("heightRatio", 0.6))
            function?.onCallBack("OK!")
        } catch (e: Exception) {
            function?.onCallBack(e.message)
        }
    }
}

/** JS hideWebViewDialog: {tag, data}. */
class HideWebViewDialog(private val host: WebViewDialogHost) : BridgeHandler {
    override fun handler(data: String?, function: CallBackFunction?) {
        try {
            val props = JSONObject(data ?: "{}")
            host.hideWebViewDialog(props.optString("tag"), if (props.has("data")) props.get("data").toString() else null)
            function?.onCallBack("OK!")
        } catch (e: Exception) {
            function?.onCallBack(e.message)
        }
    }
}

/** JS useLoginInfo: answers with the stored LoginInfo as JSON ("null" when logged out). */
class UseLoginInfo(private val context: Context) : BridgeHandler {
    override fun handler(data: String?, function: CallBackFunction?) {
        function?.onCallBack(Gson().toJson(context.useMemo(LoginInfo::class.java)))
    }
}
