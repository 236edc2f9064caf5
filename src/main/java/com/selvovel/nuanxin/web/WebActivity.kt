/*
 * Shows a page in a JS-bridge web view inside a Compose screen and lets the page call native
 * features through named bridge handlers. The start helpers put the URL and title in the intent.
 * PageContent builds the web view once, registers the handlers through initHandlers, then loads
 * the URL after fullUrl may add login parameters. Page scripts change the title, the top-bar
 * actions and the cashier props, which are held in Compose mutable state, so each change
 * recomposes the bars or the bottom sheet. Payments report through onPaid or onJuHeEasyPaid;
 * onJuHeEasyPaid queues a task that onResume runs when the user comes back.
 */
package com.selvovel.nuanxin.web

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Base64
import android.webkit.WebSettings
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import com.github.lzyzsd.jsbridge.BridgeWebView
import com.github.lzyzsd.jsbridge.CallBackFunction
import com.google.gson.Gson
import com.hjq.toast.Toaster
import com.selvovel.lib3rd.WXIntegration
import com.selvovel.nuanxin.AppState
import com.selvovel.nuanxin.BuildConfig
import com.selvovel.nuanxin.NavigationBarHolder
import com.selvovel.nuanxin.PayBillEvent
import com.selvovel.nuanxin.TheBackButton
import com.selvovel.nuanxin.TheBottomSheet
import com.selvovel.nuanxin.TheTopBarTitle
import com.selvovel.nuanxin.TouchableOpacity
import com.selvovel.nuanxin.memo
import com.selvovel.nuanxin.useMemo
import com.selvovel.nuanxin.api.LoginInfo
import com.selvovel.nuanxin.api.createConversation
import com.selvovel.nuanxin.base.Coroutines
import com.selvovel.nuanxin.components.BaseActivity
import com.selvovel.nuanxin.components.CashierDialog
import com.selvovel.nuanxin.components.ChatActivity
import com.selvovel.nuanxin.components.CheckPaymentDialog
import com.selvovel.nuanxin.components.JuHeEasyPayResult
import com.selvovel.nuanxin.components.MainActivity
import com.selvovel.nuanxin.components.ProfileEditorActivity
import com.selvovel.nuanxin.components.RegisterActivity
import com.selvovel.nuanxin.components.UserMainPageActivity
import com.selvovel.nuanxin.components.V2Dialog
import com.selvovel.nuanxin.components.alipay
import com.selvovel.nuanxin.components.hmPay
import com.selvovel.nuanxin.components.juheEasyAlipay
import com.selvovel.nuanxin.components.wechatPay
import com.selvovel.nuanxin.components.wxminiPay
import com.selvovel.nuanxin.procedures.PickImages
import com.selvovel.nuanxin.procedures.PickVideo
import com.selvovel.nuanxin.utils.ensure
import com.selvovel.nuanxin.utils.showV2Dialog
import java.util.concurrent.ArrayBlockingQueue
import unnamed.KefuImageDialog

/**
 * Subclasses can put content under the web view through PageBottom and add bridge handlers through
 * initHandlers.
 */
open class WebActivity : BaseActivity(), WebViewDialogHost {

    companion object {
        /**
         * Opens the page on top of the current task, and the back button shows because no
         * show_back_button extra is set.
         */
        fun start(context: Context, url: String, title: String) {
            context.startActivity(Intent(context, WebActivity::class.java).apply {
                putExtra("url", url)
                putExtra("title", title)
            })
        }
        /**
         * Clears the current task and makes this page its root with the back button hidden, so
         * there is no earlier screen in the task to go back to.
         */
        fun startNewTask(context: Context, url: String, title: String) {
            context.startActivity(Intent(context, WebActivity::class.java).apply {
                putExtra("url", url)
                putExtra("title", title)
                putExtra("show_back_button", false)
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            })
        }
    }

    /**
     * Read lazily because the intent can only be read once the activity exists; when the url extra
     * is missing, Bing's home page loads instead.
     */
    private val mUrl: String by lazy {
        intent.getStringExtra("url") ?: "https://cn.bing.com"
    }
    private val mShowBackButton: Boolean by lazy {
        intent.getBooleanExtra("show_back_button", true)
    }
    /**
     * Title sent by the page through setPageTitle; it stays null until the page sets one.
     */
    private val mTitle = mutableStateOf<String?>(null)
    /**
     * Labels sent through setPageActions; each one becomes a top-bar button that reports its index
     * back to the page.
     */
    private val mTitleBarActions = mutableStateOf<List<String>?>(null)
    /**
     * Read from the memo store once, on first use, and cached by lazy, so fullUrl uses the token
     * held at that moment even if login info changes later.
     */
    private val mLoginInfo by lazy { useMemo<LoginInfo>() }
    /**
     * Non-null only while the cashier bottom sheet is showing; invokeCashier fills it from page
     * JSON, and both ways of closing the sheet set it back to null.
     */
    val cashierDialogProps = mutableStateOf<CashierDialogProps?>(null)
    /**
     * Assigned by the AndroidView factory on first composition; it is null before that, so callers
     * use safe calls.
     */
    var mWebView: TheWebView? = null

    private val pickImages = PickImages(this)
    private val pickVideo = PickVideo(this)

    /**
     * Holds work to run when the user comes back to this screen, for example after leaving for an
     * external payer. It holds at most 99 tasks, and put waits while the queue is full.
     */
    private val resumeTasks = ArrayBlockingQueue<Runnable>(99)

    override fun onResume() {
        super.onResume()
        // Run one task queued before the app went to the background (e.g. an external payment)
        val task = resumeTasks.poll()
        task?.run()
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // Steps back through the web history first; the activity handles back itself only when the
        // view doesn't exist yet or is at its first history entry.
        mWebView.let {
            if (it != null && it.canGoBack()) {
                it.goBack()
            } else {
                super.onBackPressed()
            }
        }
    }

    @Composable
    override fun TopBar() {
        // The check reads the requested URL, not fullUrl's output. The native title bar is hidden
        // only when useNativeTitleBar equals "false"; any other value, or no parameter at all,
        // keeps it.
        val browser = Uri.parse(mUrl)
        if ("false" != browser.getQueryParameter("useNativeTitleBar")) super.TopBar()
    }

    @Composable
    override fun TopBarTitle() {
        TheTopBarTitle(text = ensure(mTitle.value, intent.getStringExtra("title"), ""))
    }

    @Composable
    override fun TopBarActions() {
        val actions = mTitleBarActions.value
        if (actions != null) {
            Row(
                modifier = Modifier.padding(end = 16.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The index is sent, not the label, so the page must match it against the list it
                // last sent; tapping the second label calls performPageAction with "1".
                actions.forEachIndexed { index, label ->
                    TouchableOpacity(onClick = {
                        callJs("performPageAction", index.toString())
                    }) {
                        Text(text = label, color = Color.Black, fontSize = 13.sp)
                    }
                }
            }
        }
    }

    @Composable
    override fun BackButton() {
        if (mShowBackButton) {
            TheBackButton(onClick = { onBackPressed() })
        }
    }

    @Composable
    override fun PageContent(paddingValues: PaddingValues) {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The factory runs once, so handlers are registered and the URL is loaded a single
            // time; recomposition doesn't reload the page.
            AndroidView(
                factory = { context ->
                    this@WebActivity.mWebView = TheWebView(context).apply {
                        isFocusable = true
                        isFocusableInTouchMode = true
                        // Pages are always fetched from the network instead of the HTTP cache.
                        settings.cacheMode = WebSettings.LOAD_NO_CACHE
                        // Handlers are registered before loadUrl so that calls the page makes
                        // while starting up find them.
                        this@WebActivity.initHandlers(this)
                        this.loadUrl(this@WebActivity.fullUrl(mUrl))
                    }
                    this@WebActivity.mWebView!!
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f)
            )

            // PageBottom sits between the web view and the navigation bar spacer; the web view's
            // weight gives it whatever height is left.
            PageBottom()

            NavigationBarHolder()
        }

        // The sheet exists only while props are set; clearing them, either from onDismiss or after
        // checkout, removes it.
        if (cashierDialogProps.value != null) {
            TheBottomSheet(onDismiss = {
                cashierDialogProps.value = null
            }) {
                val dismiss = { cashierDialogProps.value = null }
                val payProps = cashierDialogProps.value!!
                // Each method string picks a payer. An unknown method starts no payer, but the
                // sheet still closes.
                CashierDialog(
                    amount = payProps.amount,
                    type = payProps.type,
                    orderNo = payProps.orderNo,
                    onCheckout = { type, order, method ->
                        if (method == "aliapp") {
                            alipay(this, type, order, ::onPaid)
                        } else if (method == "hema_wxmini") {
                            hmPay(this, type, order, ::onPaid)
                        } else if (method == "wxmini") {
                            wxminiPay(this, type, order, ::onPaid)
                        } else if (method == "wxapp") {
                            wechatPay(this, type, order, ::onPaid)
                        } else if (method == "juheyizhifu_ali") {
                            // This payer reports through onJuHeEasyPaid, which opens an external
                            // URI; the other four report through onPaid.
                            juheEasyAlipay(this, type, order, ::onJuHeEasyPaid)
                        }
                        dismiss()
                    }
                )
            }
        }
    }

    // Extra content below the web view; empty by default
    @Composable
    open fun PageBottom() {
    }

    /**
     * Posts the paid type to PayBillEvent. It then closes this screen with a toast when the type
     * is vip and the package name matches one fixed value; in every other case it reloads the
     * page.
     */
    internal fun onPaid(type: String) {
        PayBillEvent.post(type)
        if (packageName == "com.qiqiu.rchz" && type == "vip") {
            Toaster.show("开通成功！")
            finish()
        } else {
            mWebView?.reload()
        }
    }

    /**
     * The check-payment dialog is queued before the payer opens so that onResume shows it on
     * return. If no activity can open pay_info, the task is removed again and the error is
     * toasted, so no dialog appears on a later resume. Dismissing the dialog reloads the page;
     * confirming only hides it.
     */
    internal fun onJuHeEasyPaid(result: JuHeEasyPayResult) {
        val resumeTask = Runnable {
            showV2Dialog(V2Dialog(false) {
                CheckPaymentDialog(onConfirm = { hideDialog(it) },
                    onDismiss = { hideDialog(it); mWebView?.reload() })
            })
        }
        resumeTasks.put(resumeTask)
        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = Uri.parse(result.pay_info)
        try {
            startActivity(intent)
        } catch (error: ActivityNotFoundException) {
            resumeTasks.remove(resumeTask)
            Toaster.show(error.message ?: "发生未知的错误")
        }
    }

    /**
     * Only URLs under the fixed showcase prefix get extra parameters: token, which is empty when
     * logged out, and baoming, the encoded package name. A prefix URL with no query gains
     * ?token=T&baoming=P, and one that already holds ? gains &token=T&baoming=P. Other URLs pass
     * through unchanged.
     */
    private fun fullUrl(url: String): String {
        val erUrl = StringBuilder(url)
        val showCaseHome = "https://showcase.example"
        if (url.startsWith(showCaseHome)) {
            val separator = if (url.contains("?")) "&" else "?"
            erUrl.append("${separator}token=${mLoginInfo?.token ?: ""}")
            erUrl.append("&baoming=" + Uri.encode(packageName))
        }
        val fullUrl = "$erUrl"
        // The full URL may carry the login token, so only the requested URL is logged
        android.util.Log.i("WebView", "Load: $url")
        return fullUrl
    }

    /**
     * Subclasses that override this should call super to keep these handlers. Handlers that use !!
     * on data or the callback throw if the page leaves them out, and chat and toUserHome need data
     * that toInt can parse.
     */
    open fun initHandlers(webView: BridgeWebView) {
        webView.registerHandler("log", Log())
        webView.registerHandler("setPageTitle", SetPageTitle(mTitle))
        webView.registerHandler("setPageActions", SetPageActions(mTitleBarActions))
        webView.registerHandler("showWebViewDialog", ShowWebViewDialog(this))
        webView.registerHandler("hideWebViewDialog", HideWebViewDialog(this))
        webView.registerHandler("useLoginInfo", UseLoginInfo(this))
        webView.registerHandler("invokeCashier") { data, cb -> invokeCashier(data!!, cb!!) }
        webView.registerHandler("pickImages") { data, cb -> pickImages(data!!, cb!!) }
        webView.registerHandler("pickVideo") { _, cb -> pickVideo(cb!!) }
        webView.registerHandler("captureImage") { _, cb -> captureImageJs(cb!!) }
        webView.registerHandler("captureVideo") { _, cb -> captureVideoJS(cb!!) }
        webView.registerHandler("wechatReceipt") { data, _ -> wechatReceipt(data!!) }
        webView.registerHandler("chat") { data, _ -> chat(data!!.toInt()) }
        webView.registerHandler("toCustomerService") { _, _ -> toCustomerService() }
        webView.registerHandler("completeAuth") { _, _ -> completeAuth() }
        webView.registerHandler("shareImageToWx") { data, cb -> shareImageToWx(data!!, cb!!) }
        webView.registerHandler("sharePageToWx") { data, cb -> sharePageToWx(data!!, cb!!) }
        webView.registerHandler("saveImgToAlbum") { data, cb -> saveImgToAlbum(data!!, cb!!) }
        webView.registerHandler("toUserHome") { data, cb -> toUserHome(data!!.toInt(), cb!!) }
        webView.registerHandler("toAuthRealName") { _, _ -> toAuthRealName() }
        webView.registerHandler("toProfileEditor") { _, _ -> toProfileEditor() }
        webView.registerHandler("notifyWithdrawEvent") { _, _ -> notifyWithdrawEvent() }
    }

    /**
     * Parses merchant_id and package_info from the JSON and passes them to
     * WXIntegration.confirmReceipt. Parse or call errors show as a toast, and the page gets no
     * reply.
     */
    private fun wechatReceipt(merchantException: String) {
        try {
            val props = Gson().fromJson(merchantException, WeChatReceiptProps::class.java)
            WXIntegration.confirmReceipt(this, props.merchant_id, props.package_info)
        } catch (error: Exception) {
            error.printStackTrace()
            Toaster.show(error.message)
        }
    }

    /**
     * With FEATURE_FORCE_AUTH on and login info present, it stores a copy with is_zhenren set to 1
     * and forwards to MainActivity. The screen closes in every case.
     */
    private fun completeAuth() {
        if (BuildConfig.FEATURE_FORCE_AUTH) {
            val loginInfo = useMemo<LoginInfo>()
            if (loginInfo != null) {
                memo(loginInfo.copy(is_zhenren = 1))
                MainActivity.forward(this)
            }
        }
        finish()
    }

    /**
     * On success the only effect is that the sheet opens. The callback runs only on a parse
     * failure, and then it gets the error message.
     */
    private fun invokeCashier(data: String, cb: CallBackFunction) {
        try {
            val props = Gson().fromJson(data, CashierDialogProps::class.java)
            this.cashierDialogProps.value = props
        } catch (error: Exception) {
            cb.onCallBack(error.message)
            Toaster.show(error.message ?: "发生未知的错误")
        }
    }

    /**
     * Reads maxCount from the JSON, then replies with the picked URIs as a JSON array of strings.
     * The hud covers the time between picking and replying, and the reply is sent on the UI
     * thread.
     */
    private fun pickImages(data: String, cb: CallBackFunction) {
        try {
            val props = Gson().fromJson(data, PickImagesProps::class.java)
            pickImages.fromAlbum(props.maxCount) { medias ->
                showHud()
                Coroutines.io {
                    val result = Gson().toJson(medias.map { uri -> uri.toString() })
                    Coroutines.ui {
                        hideHud()
                        cb.onCallBack(result)
                    }
                }
            }
        } catch (error: Exception) {
            cb.onCallBack(error.message)
            Toaster.show(error.message ?: "发生未知的错误")
        }
    }

    /**
     * Replies with the single video URI as a plain string, not JSON.
     */
    private fun pickVideo(cb: CallBackFunction) {
        pickVideo.fromAlbum { video ->
            showHud()
            Coroutines.io {
                val result = video.toString()
                Coroutines.ui {
                    hideHud()
                    cb.onCallBack(result)
                }
            }
        }
    }

    /**
     * Replies in the same shape as pickImages, a JSON array of URI strings, but the images come
     * from the camera and no count is passed.
     */
    private fun captureImageJs(cb: CallBackFunction) {
        pickImages.fromCamera { medias ->
            showHud()
            Coroutines.io {
                val result = Gson().toJson(medias.map { uri -> uri.toString() })
                Coroutines.ui {
                    hideHud()
                    cb.onCallBack(result)
                }
            }
        }
    }

    /**
     * Replies like pickVideo, with a single URI string taken from the camera.
     */
    private fun captureVideoJS(cb: CallBackFunction) {
        pickVideo.fromCamera { video ->
            showHud()
            Coroutines.io {
                val result = video.toString()
                Coroutines.ui {
                    hideHud()
                    cb.onCallBack(result)
                }
            }
        }
    }

    /**
     * Creates the conversation off the UI thread. Back on the UI thread it opens ChatActivity with
     * the result or toasts the error; the page gets no callback.
     */
    private fun chat(id: Int) {
        showHud()
        Coroutines.io {
            val res = createConversation(id)
            Coroutines.ui {
                hideHud()
                if (res.isSuccess) ChatActivity.forward(this@WebActivity, res.getOrNull()!!)
                else Toaster.show(res.exceptionOrNull()!!.message ?: "发生未知的错误")
            }
        }
    }

    /**
     * Decodes base64ImageData to bytes and shares them, with the title and content, to the target
     * given in to. The page gets "OK!" on success or the error message on failure.
     */
    private fun shareImageToWx(data: String, cb: CallBackFunction) {
        try {
            val props = Gson().fromJson(data, ShareToWxProps::class.java)
            val bytes = Base64.decode(props.base64ImageData, Base64.DEFAULT)
            WXIntegration.share(this, props.to, props.title, props.content, bytes)
            cb.onCallBack("OK!")
        } catch (error: Exception) {
            cb.onCallBack(error.message)
        }
    }

    /**
     * Takes the same props as shareImageToWx but shares pageUrl instead of image bytes.
     */
    private fun sharePageToWx(data: String, cb: CallBackFunction) {
        try {
            val props = Gson().fromJson(data, ShareToWxProps::class.java)
            WXIntegration.share(this, props.to, props.title, props.content, props.pageUrl)
            cb.onCallBack("OK!")
        } catch (error: Exception) {
            cb.onCallBack(error.message)
        }
    }

    /**
     * Hands the raw data to SaveImgTask. The callback here reports only errors thrown while the
     * task is started.
     */
    private fun saveImgToAlbum(data: String, cb: CallBackFunction) {
        try {
            val saveImgTask = SaveImgTask(this)
            saveImgTask.execute(data)
        } catch (error: Exception) {
            cb.onCallBack(error.message)
        }
    }

    /**
     * Shows KefuImageDialog inside a V2Dialog; the dialog's close action hides it.
     */
    private fun toCustomerService() {
        showV2Dialog(V2Dialog(true) {
            KefuImageDialog { hideDialog(it) }
        })
    }

    /**
     * Replies "OK!" as soon as the user page has been started, not when it finishes.
     */
    private fun toUserHome(userId: Int, cb: CallBackFunction) {
        UserMainPageActivity.forward(this, userId)
        cb.onCallBack("OK!")
    }

    private fun toAuthRealName() {
        RegisterActivity.verifyRealName(this)
    }

    private fun toProfileEditor() {
        ProfileEditorActivity.forward(this)
    }

    /**
     * Increments the shared counter, so anything observing AppState.loginInfoModifications sees a
     * new value.
     */
    private fun notifyWithdrawEvent() {
        AppState.loginInfoModifications.intValue += 1
    }

    /**
     * The default callback is an empty function, so a reply from the page is accepted and then
     * dropped; passing null sends no callback at all. Nothing is sent before the web view exists.
     */
    private fun callJs(name: String, args: String, callback: ((String) -> Unit)? = {}) {
        android.util.Log.i("WebView", "Call $name $args")
        mWebView?.callHandler(name, args, callback?.let { CallBackFunction(it) })
    }

    override fun showWebViewDialog(tag: String, url: String, heightRatio: Double) {
        throw RuntimeException("Not implemented")
    }

    override fun hideWebViewDialog(tag: String, data: String?) {
        throw RuntimeException("Not implemented")
    }
}
