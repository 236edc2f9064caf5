/*
 * Web screen that shows the teenage-mode page and lets the page switch the mode through a bridge
 * handler. The mode is read from, and written back to, the stored kTeenageMode value. While the
 * mode is on, the back button is hidden and back presses are ignored.
 */
package com.selvovel.nuanxin.components

import android.content.Context
import android.content.Intent

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

import com.github.lzyzsd.jsbridge.BridgeWebView
import com.selvovel.nuanxin.memo
import com.selvovel.nuanxin.useMemo
import com.selvovel.nuanxin.web.WebActivity

class TeenageModeActivity : WebActivity() {

    /**
     * Lazy, so the stored value is first read when this property is used. Any value other than
     * "true" (ignoring case) reads as false.
     */
    private val teenageModeToggle: MutableState<Boolean> by lazy {
        mutableStateOf(useMemo("kTeenageMode").toBoolean())
    }

    override fun initHandlers(webView: BridgeWebView) {
        super.initHandlers(webView)
        webView.registerHandler("toggleTeenageMode") { data, function ->
            teenageModeToggle.value = data.toBoolean()

            memo("kTeenageMode") { teenageModeToggle.value.toString() }
            // Turning the mode off restarts through LauncherActivity. Turning it on keeps the user
            // on this page.
            if (!teenageModeToggle.value) {
                LauncherActivity.restart(this)
            }
        }
    }

    @Composable
    override fun BackButton() {
        if (!teenageModeToggle.value) {
            super.BackButton()
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        if (teenageModeToggle.value) {
            return
        }
        super.onBackPressed()
    }

    companion object {
        fun start(context: Context) {
            context.startActivity(
                Intent(context, TeenageModeActivity::class.java)
                    .putExtra("url", "https://h5.web.example/h5/#/pages/teenage/teenage")
                    .putExtra("title", "青少年模式")
            )
        }
    }
}
