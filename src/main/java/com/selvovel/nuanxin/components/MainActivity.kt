/*
 * Hosts the main screen: a five-slot pager with a bottom navigation bar, plus the dialogs and
 * sheets laid over it. Network loads run on `Coroutines.io`, and their results are written into
 * `mutableStateOf` fields that the composables read. EventBus handlers turn outside events into
 * state changes. Some bump counters in `AppState`, which are the keys of `LaunchedEffect`s, so
 * tabs or user info reload. Others feed the TV-news and system-message providers, or push floating
 * notices onto a bounded queue. Server actions are wrapped in `AsyncOperation`s that are built
 * lazily on first use.
 */
package com.selvovel.nuanxin.components

import android.content.Context
import android.content.Intent
import android.os.Build
import android.util.Log
import androidx.activity.addCallback
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import cn.jiguang.api.utils.JCollectionAuth
import cn.jiguang.internal.JConstants
import cn.jpush.android.api.JPushInterface
import com.selvovel.nuanxin.AppState
import com.selvovel.nuanxin.AsyncOperation
import com.selvovel.nuanxin.BuildConfig
import com.selvovel.nuanxin.ConversationChangedEvent
import com.selvovel.nuanxin.FloatingNoticeEvent
import com.selvovel.nuanxin.IMEngineObserver
import com.selvovel.nuanxin.LoginExpiredEvent
import com.selvovel.nuanxin.PayBillEvent
import com.selvovel.nuanxin.R
import com.selvovel.nuanxin.SyncOfflineMsgEvent
import com.selvovel.nuanxin.SysMsg
import com.selvovel.nuanxin.SystemMsgEvent
import com.selvovel.nuanxin.TVNews
import com.selvovel.nuanxin.TVNewsEvent
import com.selvovel.nuanxin.TheBottomNavigationItem
import com.selvovel.nuanxin.TheBottomSheet
import com.selvovel.nuanxin.NavigationBarHolder
import com.selvovel.nuanxin.afterCreated
import com.selvovel.nuanxin.afterResumed
import com.selvovel.nuanxin.LocalSysMsg
import com.selvovel.nuanxin.LocalTvNews
import com.selvovel.nuanxin.useMemo
import com.selvovel.nuanxin.api.Dynamic
import com.selvovel.nuanxin.api.HelloResp
import com.selvovel.nuanxin.api.IndexAlert
import com.selvovel.nuanxin.api.LoginInfo
import com.selvovel.nuanxin.api.NewVersion
import com.selvovel.nuanxin.api.createConversation
import com.selvovel.nuanxin.api.latestSysMsg
import com.selvovel.nuanxin.api.latestTvNews
import com.selvovel.nuanxin.base.Coroutines
import com.selvovel.nuanxin.composables.useAsyncValue
import com.selvovel.nuanxin.procedures.CheckNotificationPermissions
import com.selvovel.nuanxin.procedures.PickMedias
import com.selvovel.nuanxin.utils.int_
import com.selvovel.nuanxin.utils.postImNotification
import com.selvovel.nuanxin.web.WebActivity
import java.util.concurrent.ArrayBlockingQueue
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe

class MainActivity : BaseActivity(true) {
    companion object {
        /**
         * Bottom tabs by pager index. The third entry has no icon pair and an empty label, yet it
         * still counts as a page, so the pager always has five pages and `bgs` in `Page` lines up
         * with these indexes.
         */
        private val TABS_V3 = listOf(
            TheBottomNavigationItem(Pair(R.mipmap.ic_main_tab1_off, R.mipmap.ic_main_tab1_on), "首页"),
            TheBottomNavigationItem(Pair(R.mipmap.ic_main_tab2_off, R.mipmap.ic_main_tab2_on), "广场"),
            TheBottomNavigationItem(null, ""),
            TheBottomNavigationItem(Pair(R.mipmap.ic_main_tab4_off, R.mipmap.ic_main_tab4_on), "消息"),
            TheBottomNavigationItem(Pair(R.mipmap.ic_main_tab5_off, R.mipmap.ic_main_tab5_on), "我的"),
        )

        /**
         * Needs a cached `LoginInfo`; the `!!` throws if none was memoised. When the forced-auth
         * flag is set and the cached user has `is_zhenren == 0` and `gender == 2`, only a web page
         * is opened in a new task and the main screen is not started.
         */
        fun forward(context: Context) {
            context.useMemo(LoginInfo::class.java)!!.run {
                if (BuildConfig.FEATURE_FORCE_AUTH) {
                    if (is_zhenren == 0 && gender == 2) {
                        WebActivity.startNewTask(context, "https://h5.example/h5/#/pages/auth/auth", "实名认证")
                        return
                    }
                }

                // CLEAR_TASK together with NEW_TASK removes every activity in the existing task,
                // so this screen becomes the task's only entry and Back cannot return to earlier
                // screens.
                val intent = Intent(context, MainActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(intent)
            }
        }
    }

    /**
     * Each operation below is built lazily on first access, so building the activity does not
     * build it.
     */
    internal val opFlirtUser by lazy { AsyncOperation(this, request = ::flirtUserSuspend, onSuccess = FlirtUserResult()) }

    internal val newVersion = mutableStateOf<NewVersion?>(null)
    internal val helloTo = mutableStateOf<HelloResp?>(null)
    private val indexAlert = mutableStateOf<IndexAlert?>(null)
    private val opVideoCall by lazy { AsyncOperation(this, request = videoCallRequest(), onSuccess = videoCallResult(this)) }
    private val opFastCall by lazy { AsyncOperation(this, request = fastCallRequest(), onSuccess = fastCallResult(this)) }
    internal val opOneKeyFlirt by lazy { AsyncOperation(this, request = oneKeyFlirtRequest()) }

    internal val oneKeyGreetDialogVisibility = mutableStateOf(false)
    internal val opOneKeyGreet by lazy { AsyncOperation(this, request = oneKeyGreetRequest(), onSuccess = oneKeyGreetResult) }

    //由IM通知进入首页
    private val fromImNotification by lazy { mutableIntStateOf(intent.getBooleanExtra("extra_from_im_notification", false).int_(1, 0)) }
    /**
     * Read from the launching intent on first access, so it reflects the extra of the intent that
     * created the activity, not of later `onNewIntent` calls.
     */
    internal val noOKFlirt by lazy { mutableStateOf(intent.getBooleanExtra("extra_no_flirt_dialog", false)) }
    internal val bg = mutableStateOf<Int?>(null)

    //清空站内信/系统消息
    internal val opReadAllConversations by lazy { AsyncOperation(this, request = { _: Void? -> readAllConversationsSuspend() }, onSuccess = readAllResult) }
    internal val opClearAllMessages by lazy { AsyncOperation(this, request = ClearAllMessagesAction(this), onSuccess = clearAllResult) }
    internal val opToggleVideoCall by lazy { AsyncOperation(this, request = toggleVideoCallRequest(), onSuccess = ToggleVideoCallUpdate()) }
    internal val opToggleVoiceCall by lazy { AsyncOperation(this, request = toggleVoiceCallRequest(), onSuccess = ToggleVoiceCallUpdate()) }
    private val opToggleTextChat by lazy { AsyncOperation(this, request = toggleTextChatRequest(), onSuccess = ToggleTextChatUpdate()) }
    private val opToggleBlockFloatingNotice by lazy { AsyncOperation(this, request = toggleBlockFloatingNoticeRequest(), onSuccess = ToggleBlockFloatingNoticeUpdate()) }
    private val opToggleBlockRanking by lazy { AsyncOperation(this, request = toggleBlockRankingRequest(), onSuccess = ToggleBlockRankingUpdate()) }

    /**
     * Form state for a new dynamic. The pickers below never mutate the lists in place. They copy
     * the current list, append the picked items and assign a new form value, so the state write is
     * observed. For example, 2 held images plus 3 picked gives a form with 5 images.
     */
    internal val createDynamicForm = mutableStateOf(CreateDynamicForm(TextFieldValue(""), emptyList(), emptyList(), false))
    internal val pickDynamicFormImages = PickMedias(this) { createDynamicForm.value = createDynamicForm.value.copy(images = createDynamicForm.value.images.toMutableList().apply { addAll(it) }) }
    internal val pickDynamicFormVideos = PickMedias(this) { createDynamicForm.value = createDynamicForm.value.copy(videos = createDynamicForm.value.videos.toMutableList().apply { addAll(it) }) }
    internal val opCreateDynamic by lazy { AsyncOperation(this, request = createDynamicRequest(this), onSuccess = createDynamicResult) }

    internal val opChat by lazy { AsyncOperation(this, request = { id: Int -> createConversation(id) }, onSuccess = OpChatForward(this)) }

    init {
        afterCreated {
            // Back presses are routed through `backPressHandler` rather than the default finish
            // behaviour.
            onBackPressedDispatcher.addCallback(onBackPressed = backPressHandler(this))
        }
        afterCreated { startPhoneSync() }
        // The states below are made here, on the main thread, before a composition or an IO thread reads them.
        afterCreated { login; tvNewsProvider; sysMsgProvider }
        afterResumed {
            Coroutines.io {
                resumedLoad3(this@MainActivity)
            }
        }
        // `fromImNotification` is incremented here, in `onNewIntent`. Its value is the key of a
        // `LaunchedEffect` in `PageContent`, so every increment restarts that effect and scrolls
        // the pager again. This holds even when the count was already above zero from an earlier
        // notification tap.
        afterResumed { onResumedWhenUserPresent() }
        afterCreated {
            Coroutines.io {
                // The alert is fetched once per creation and is kept only when
                // `index_tanchuang_open == 1`. The state write is sent back to the UI thread; a
                // failed request leaves `indexAlert` null, so no dialog shows.
                com.selvovel.nuanxin.api.indexAlert().getOrNull()?.takeIf { it.index_tanchuang_open == 1 }?.let { Coroutines.ui { indexAlert.value = it } }
            }
        }

        afterCreated {
            // This replaces the process-wide default handler. Uncaught exceptions are logged,
            // then passed on to the earlier handler.
            val previousHandler = Thread.getDefaultUncaughtExceptionHandler()
            Thread.setDefaultUncaughtExceptionHandler { thread: Thread, throwable: Throwable ->
                Log.d("dxw", "${thread.name} 'crashed' with the '${throwable.message}' exception.", throwable)
                previousHandler?.uncaughtException(thread, throwable)
            }
        }

        // Push setup runs only when the feature flag is on. The alias is the cached login id as a
        // string, so it needs a memoised `LoginInfo` just as `forward` does.
        if (BuildConfig.FEATURE_JG_PUSH) {
            afterCreated {
                JConstants.CMD_TO_PRINT_ALL_LOG = true

                JCollectionAuth.setAuth(this, true)

                JPushInterface.setDebugMode(false)
                JPushInterface.init(this)
                JPushInterface.setAlias(this, 0, useMemo(LoginInfo::class.java)!!.id.toString())
            }
        }
    }

    /**
     * Both pulls run on every resume, so the banner and the system message are refreshed each time
     * the screen comes back.
     */
    override fun onResume() {
        super.onResume()
        pullLatestTvNews()
        if (BuildConfig.FEATURE_SYSTEM_MSG) {
            pullLatestSystemMsg()
        }
    }

    @Composable
    override fun TopBar() {
        //不显示顶部栏
    }

    @Composable
    override fun Page(backgroundColor: Color) {
        // `tabs` is handed to `loadTabs` on an IO coroutine. The pager's `pageCount` lambda reads
        // `tabs.value.size`, so replacing the list changes the page count.
        val tabs = remember { mutableStateOf(TABS_V3) }
        val co = rememberCoroutineScope()
        val state = rememberPagerState(pageCount = { tabs.value.size })
        val bgs = remember { arrayOf(R.drawable.main_bg0, R.drawable.main_bg1, R.drawable.main_bg1, R.drawable.main_bg2, R.drawable.main_bg3) }
        // Picks the background by current page. For example, page 3 selects `main_bg2`, and pages
        // 1 and 2 share `main_bg1`.
        LaunchedEffect(state.currentPage) {
            bg.value = bgs[state.currentPage]
        }
        // Keyed on the conversation counter, so every conversation-changed or offline-sync event
        // reloads the tabs.
        LaunchedEffect(AppState.conversationsModifications.intValue) {
            Coroutines.io {
                loadTabs(this@MainActivity, tabs)
            }
        }
        // The providers are nested, so any composable under `PageTheme` can read both the latest
        // TV news and the latest system message.
        CompositionLocalProvider(LocalTvNews provides tvNewsProvider.value) {
            CompositionLocalProvider(LocalSysMsg provides sysMsgProvider.value) {
                PageTheme(this@MainActivity, tabs, state, co)()
            }
        }
        IMEngineObserver()
    }

    @Composable
    fun PageContent(paddingValues: PaddingValues, tabs: List<TheBottomNavigationItem>, co: CoroutineScope, pagerState: PagerState) {
        val banners = useAsyncValue { BannersFetch() }

        // Scrolls only when the counter is above zero, so a launch that did not come from an IM
        // notification leaves the pager where it is.
        LaunchedEffect(fromImNotification.intValue) {
            if (fromImNotification.intValue > 0) {
                co.launch {
                    PageContentScroll(pagerState, this@MainActivity)(this)
                }
            }
        }

        // Reruns whenever the login counter changes; a paid VIP bill is one of the events that
        // bumps it.
        LaunchedEffect(AppState.loginInfoModifications.intValue) {
            Coroutines.io {
                LoadUserInfo(this@MainActivity)(this)
            }
        }

        Box(Modifier.fillMaxSize()) {
            Column(Modifier.fillMaxSize().padding(paddingValues), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                // User swiping is off, so pages change only through `pagerState`, driven by the
                // navigation bar or by code.
                HorizontalPager(state = pagerState, modifier = Modifier.weight(1f), userScrollEnabled = false) {
                    PageContentPagerPage(tabs, this@MainActivity, banners, co, pagerState)(this, it)
                }
                NavigationBarHolder()
            }

            // Drawn last in the `Box`, so floating notices sit above the pager and the navigation
            // bar.
            FloatingNoticeContainer(Modifier.padding(16.dp).fillMaxWidth(), floatingNoticeQueue)
        }

        if (newVersion.value != null) {
            // Back and outside taps are both off, so only the dialog's own callback clears
            // `newVersion` and hides it.
            Dialog(onDismissRequest = { newVersion.value = null }, properties = DialogProperties(dismissOnBackPress = false, dismissOnClickOutside = false)) {
                NewVersionDialog(Modifier.heightIn(min = 327.dp).aspectRatio(277.dp / 357.dp), newVersion.value!!) { newVersion.value = null }
            }
        }

        if (indexAlert.value != null) {
            Dialog(onDismissRequest = { indexAlert.value = null }) {
                IndexAlert(model = indexAlert.value!!, onDismiss = { indexAlert.value = null })
            }
        }

        if (helloTo.value != null) {
            Dialog(onDismissRequest = { helloTo.value = null }, properties = DialogProperties(dismissOnBackPress = false, dismissOnClickOutside = false)) {
                OneKeyFlirtDialog(model = helloTo.value!!, onSayHelloTo = PageContentHelloCallback(this@MainActivity), onDismiss = PageContentClearHelloCallback(this@MainActivity))
            }
        }

        if(oneKeyGreetDialogVisibility.value) {
            Dialog(onDismissRequest = { oneKeyGreetDialogVisibility.value = false }, properties = DialogProperties(dismissOnBackPress = false, dismissOnClickOutside = false)) {
                // The key is a constant, so `oneKeyGreetEffect` runs once each time the dialog
                // enters composition, not on every recomposition. Nothing is undone on dispose.
                DisposableEffect("") {
                    oneKeyGreetEffect()
                    onDispose { }
                }
                OneKeyGreetDialog(Modifier.fillMaxWidth().aspectRatio(313 / 300f), onSubmit = OneKeyGreetConfirm(this@MainActivity), onClose = OneKeyGreetDismiss(this@MainActivity))
            }
        }

        // Setting `giftTarget` to a dynamic opens the gift sheet for it. `ClearGiftTarget` sets it
        // back to null, which removes the sheet.
        if (giftTarget.value != null) {
            TheBottomSheet(onDismiss = ClearGiftTarget(giftTarget)) {
                GiftDialog(Modifier.fillMaxWidth().fillMaxHeight(0.4f), login = login.value, onSend = GiftSendCallback(this@MainActivity), onRecharge = OpenWallet(this@MainActivity))
            }
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        intent?.let {
            if (it.getBooleanExtra("extra_from_im_notification", false)) {
                // The counter only grows, so each tapped IM notification gives the
                // `LaunchedEffect` in `PageContent` a new key.
                fromImNotification.intValue++
            }
            Log.i("dxw", "fromImNotification: ${fromImNotification.intValue}")
        }
    }

    @Subscribe
    fun handleConversationChangedEvent(e: ConversationChangedEvent) {
        // Both conversation events only bump the shared counter; the reload happens later, in
        // `Page`'s `LaunchedEffect`.
        AppState.conversationsModifications.intValue++
    }

    @Subscribe
    fun handleSyncOfflineMsgEvent(e: SyncOfflineMsgEvent) {
        AppState.conversationsModifications.intValue++
    }

    @Subscribe
    fun handleTvNewsEvent(e: TVNewsEvent) {
        handleTvNews(e.data)
    }

    @Subscribe
    fun handleSysMsg(e: SystemMsgEvent) {
        handleSysMsg(e.msg)
    }

    @Subscribe
    fun handleChargeEvent(e: FloatingNoticeEvent) {
        Coroutines.io {
            // When the user's `is_pingbi_piaochuang` flag is 1, the notice is dropped before it
            // reaches the queue.
            if (login.value.is_pingbi_piaochuang == 1) {
                return@io
            }

            val fn = FloatingNoticeData(e.data.user_id, e.data.image, e.data.content, e.data.ts)
            Log.i("dxw", "offer notice as $fn")
            // `offer` does not block. With 128 notices already queued, it returns false and this
            // notice is lost.
            floatingNoticeQueue.offer(fn)
        }
    }

    @Subscribe
    fun handlePayBillEvent(e: PayBillEvent) {
        // Only bills of type "vip" trigger a reload of the user info; any other type is ignored
        // here.
        if (e.type == "vip") {
            AppState.loginInfoModifications.intValue++
        }
    }

    @Subscribe
    fun handleLoginExpiredEvent(e: LoginExpiredEvent) {
        LoginExpired.start(this)
    }

    @Subscribe
    fun handleBonusEvent(e: com.selvovel.nuanxin.BonusEvent) {
        Bonus.start(this, android.os.Bundle().apply { putParcelable("bonus", e.bonus) })
    }

    /** A new message while the app is in the background is announced in the notification bar; a tap opens the chat tab. */
    @Subscribe
    fun handleNewMsgEvent(e: com.selvovel.nuanxin.NewMsgEvent) {
        val process = android.app.ActivityManager.RunningAppProcessInfo()
        // `getMyMemoryState` fills the passed object in place with this process's state, including
        // its `importance`. The check below reads that field.
        android.app.ActivityManager.getMyMemoryState(process)
        if (process.importance != android.app.ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
            postImNotification(e.conversationId, R.mipmap.ic_launcher, getString(R.string.app_name), "您收到了一条新消息")
        }
    }

    internal fun pullLatestTvNews() {
        if (BuildConfig.FEATURE_TV_NEWS) {
            Coroutines.io {
                // Only the first entry of the list is used. An empty list or a failed request
                // leaves the current TV news unchanged.
                latestTvNews().getOrNull()?.getOrNull(0)?.let {
                    handleTvNews(TVNews(title = it.title, content = it.content, image = it.avatar))
                }
            }
        }
    }

    /**
     * These providers are made on the main thread in `init` and then written from IO coroutines by
     * the pull methods.
     */
    private val tvNewsProvider by lazy { mutableStateOf<TVNews?>(null) }
    internal val sysMsgProvider by lazy { mutableStateOf<SysMsg?>(null) }

    /**
     * Seeded once, on first access, from the memoised `LoginInfo`. It needs that value to exist,
     * or the `!!` throws.
     */
    internal val login by lazy { mutableStateOf(useMemo(LoginInfo::class.java)!!) }

    private fun handleTvNews(model: TVNews) {
        if (BuildConfig.FEATURE_TV_NEWS) {
            // For this one package name, TV news is shown only to users whose gender is 2. A null
            // gender counts as 1, so it is skipped.
            if (packageName == "com.selvovel.app326") {
                if(login.value.gender?:1 != 2)
                    return
            }

            tvNewsProvider.value = model
        }
    }

    private fun handleSysMsg(model: SysMsg) {
        if (BuildConfig.FEATURE_SYSTEM_MSG) {
            // Unread counts add up rather than replace each other. For example, a held message
            // with 2 unread and an incoming one with 3 leaves 5 unread on the new message.
            sysMsgProvider.value = model.copy(unread = model.unread + (sysMsgProvider.value?.unread ?: 0))
        }
    }

    private fun pullLatestSystemMsg() {
        Coroutines.io {
            latestSysMsg().getOrNull()?.let {
                // Built from only the content and the creation time, so its unread count is
                // whatever `SysMsg` defaults to.
                handleSysMsg(SysMsg(it.content, it.createtime))
            }
        }
    }

    /**
     * Created only on API 33 and above, and null on earlier versions, so callers must handle null.
     */
    internal val requestNotification = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) CheckNotificationPermissions(this) else null

    /**
     * Bounded to 128 entries, with fair ordering, so threads blocked on it are served first in,
     * first out. Producers use the non-blocking `offer`, while the consumer below waits in `take`.
     */
    private val floatingNoticeQueue = ArrayBlockingQueue<FloatingNoticeData>(128, true)
    internal val giftTarget = mutableStateOf<Dynamic?>(null)

    private val theFloatingNotice = mutableStateOf<FloatingNoticeData?>(null)
    private val theFloatingNoticeConsumer = CoroutineScope(Dispatchers.IO)

    private fun pullFloatingNotice() {
        theFloatingNoticeConsumer.launch {
            Log.i("dxw", "$this taking FloatingNotice")
            // `take` blocks this IO thread until a notice is queued. Each launch moves exactly one
            // notice into `theFloatingNotice`.
            theFloatingNotice.value = floatingNoticeQueue.take()
            Log.i("dxw", "$this taken FloatingNotice ${theFloatingNotice.value}")
        }
    }
}
