/*
 * Renders the instant-messaging main tab: a white box with a header image, and over it a column
 * with a status-bar spacer, a tab row and a horizontal pager of conversation lists. MainTabIM
 * reads the system message from a composition local and passes it, with the caller's callbacks, to
 * MainTabIMBody. The body owns four conversation list states and reloads them on IO coroutines
 * whenever the AppState modification counters change. It hands each list to Conversations by tab
 * title. The context's package name changes the tab set, the header button and some list options,
 * and the tab row and pager share one PagerState.
 */
package com.selvovel.nuanxin.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.selvovel.nuanxin.AppState
import com.selvovel.nuanxin.AsyncListData
import com.selvovel.nuanxin.LocalHud
import com.selvovel.nuanxin.LocalSysMsg
import com.selvovel.nuanxin.LocalTvNews
import com.selvovel.nuanxin.MipmapImage
import com.selvovel.nuanxin.R
import com.selvovel.nuanxin.StatusBarHolder
import com.selvovel.nuanxin.SysMsg
import com.selvovel.nuanxin.TheScrollableTabRow
import com.selvovel.nuanxin.TouchableOpacity
import com.selvovel.nuanxin.api.Conversation
import com.selvovel.nuanxin.api.usersIFocus
import com.selvovel.nuanxin.base.Coroutines
import com.selvovel.nuanxin.composables.useAsyncValue
import com.selvovel.nuanxin.utils.showV2Dialog
import kotlinx.coroutines.launch

@Composable
fun MainTabIM(
    modifier: Modifier = Modifier,
    onReadAllConversations: () -> Unit = {},
    onOneKeyGreet: (() -> Unit)? = null,
    onPullTvNews: (() -> Unit)? = null,
    onClearSysMsgUnread: (() -> Unit)? = null
) {
    val app = LocalContext.current
    // liaoxin
    if (app.packageName == "com.liaoxin.rchz") {
        // Keyed on Unit, so the dialog is shown once when this composable enters composition and
        // not on each recomposition; leaving and re-entering composition shows it again.
        LaunchedEffect(key1 = Unit, block = {
            app.showV2Dialog(V2Dialog { HelloLiaoXinDialog() })
        })
    }
    // Read here and passed down as msg, so the body takes it as a parameter; the preview passes
    // none.
    val sysMsg = LocalSysMsg.current
    // The image is drawn first and the body second, both aligned top-start, so the tab row sits
    // over the image. The aspect ratio sets the height to 552/1125 of the width, e.g. about 196 px
    // on a 400 px wide box.
    Box(
        modifier = modifier
            .background(Color.White),
        contentAlignment = Alignment.TopStart
    ) {
        //背景
        MipmapImage(
            id = R.mipmap.bg_list_header1,
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(1125f / 552f), // 按图片尺寸调整
            contentScale = ContentScale.FillWidth
        )
        //聊天列表
        MainTabIMBody(
            Modifier.fillMaxSize(),
            sysMsg,
            onReadAllConversations,
            onOneKeyGreet,
            onPullTvNews,
            onClearSysMsgUnread
        )
    }

}


@Composable
private fun MainTabIMBody(
    modifier: Modifier = Modifier,
    msg: SysMsg? = null,
    onReadAllConversations: () -> Unit = {},
    onOneKeyGreet: (() -> Unit)? = null,
    onPullTvNews: (() -> Unit)? = null,
    onClearSysMsgUnread: (() -> Unit)? = null
) {
    val app = LocalContext.current
    val hud = LocalHud.current
    val tvNews = LocalTvNews.current
    val scope = rememberCoroutineScope()
    // Each of these strings is used both as a tab label and as a key in the pager's when below.
    // The literals "聊天" and "密友" are repeated there and must stay identical to the ones in titles.
    val subscribedTip = "关注"
    val callTip = "通话"
    // Computed once per composition. For "com.selvovel.app326" there are 3 tabs (聊天, 关注, 通话); for
    // every other package there are 4, with 密友 second.
    val titles = remember {
        val tabs = mutableListOf("聊天")
        if (app.packageName != "com.selvovel.app326") {
            tabs.add("密友")
        }
        tabs.add(subscribedTip)
        tabs.add(callTip)
        tabs.toTypedArray()
    }
    // The page count reads titles.size, so there are 3 or 4 pages. A page index becomes a tab
    // through titles[page].
    val pagerState = rememberPagerState(pageCount = { titles.size })
    // Each list starts as an empty AsyncListData, and the pager shows result ?: listOf(), so a
    // list that has not loaded yet renders as empty.
    val allConversations = remember {
        mutableStateOf<AsyncListData<Conversation>>(AsyncListData())
    }
    val friends = remember {
        mutableStateOf<AsyncListData<Conversation>>(AsyncListData())
    }
    val subscribedConversations = remember {
        mutableStateOf<AsyncListData<Conversation>>(AsyncListData())
    }
    val callConversations = remember {
        mutableStateOf<AsyncListData<Conversation>>(AsyncListData())
    }
    // Reruns usersIFocus(1) whenever subscribedModifications changes. Its data is one of the keys
    // of the subscribed-tab effect below, so a new follow list reloads that tab.
    val subscribedAsyncValue = useAsyncValue(
        key = AppState.subscribedModifications.intValue,
        fn = { usersIFocus(1) }
    )

    // Remembered so the header button gets the same lambda on every recomposition. The HUD is
    // shown on the calling thread and hidden inside the IO block only after
    // openCustomerServiceChat returns.
    val fxCustomerService = remember {
        {
            hud?.show()
            Coroutines.io {
                openCustomerServiceChat(app)
                hud?.hide()
            }
        }
    }

    // Shows the HUD before switching to IO. The hud is passed to the helper rather than hidden
    // here, unlike the customer-service lambda above.
    val fxPinnedConversation: (Conversation) -> Unit = remember {
        { conversation: Conversation ->
            hud?.show()
            Coroutines.io { toppingConversationFromList(conversation, app, hud) }
        }
    }
    val fxDeleteConversation: (Conversation) -> Unit = remember {
        { conversation: Conversation ->
            hud?.show()
            Coroutines.io { deleteConversationFromList(conversation, app, hud) }
        }
    }
    // Only the 聊天 page receives this callback; the other tabs get no onInvalidate.
    val fxInvalidateConversation: (Conversation) -> Unit = remember { InvalidateConversation }

    // Passed as onReadConversation to every tab. It takes the IM username and runs
    // readConversationAndBump off the main thread.
    val fxMySubscribedConversation: (String) -> Unit = remember {
        { imUsername: String ->
            Coroutines.io { readConversationAndBump(app, imUsername) }
        }
    }
    // Any change to conversationsModifications restarts this effect and starts three independent
    // IO loads. Each load writes only its own state, so they may finish in any order.
    LaunchedEffect(AppState.conversationsModifications.intValue) {
        Coroutines.io { loadAllConversations(app, allConversations) }
        Coroutines.io { loadFriendConversations(app, friends) }
        Coroutines.io { loadCallConversations(app, callConversations) }
    }
    // Kept separate because the subscribed list also depends on the follow list from
    // useAsyncValue. It reloads when conversations change or when that fetched data changes.
    LaunchedEffect(
        AppState.conversationsModifications.intValue,
        subscribedAsyncValue.data.value
    ) {
        Coroutines.io {
            loadSubscribedConversations(
                app,
                subscribedAsyncValue,
                subscribedConversations
            )
        }
    }
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        StatusBarHolder()
        // 标题栏
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 0.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // selectedTabIndex follows pagerState.currentPage, so swiping moves the indicator. A
            // tap calls scrollToPage, which jumps without animating, inside the remembered scope
            // because it is a suspend call.
            TheScrollableTabRow(
                Modifier
                    .padding(end = 16.dp)
                    .weight(1f),
                tabs = titles,
                edgePadding = 16.dp,
                backgroundColor = Color.Transparent,
                indicatorColor = Color(0xFFFF5700),
                indicatorWidthFraction = 0.7f,
                selectedTabIndex = pagerState.currentPage
            ) { page ->
                scope.launch {
                    pagerState.scrollToPage(page)
                }
            }
            // 按钮行
            when (app.packageName) {
                "com.huhuan.app" -> { // 客服入口
                    // The explicit Unit makes this remembered click handler a () -> Unit, whatever
                    // fxCustomerService's last expression returns.
                    TouchableOpacity(onClick = remember {
                        {
                            fxCustomerService()
                            Unit
                        }
                    }) {
                        Text(
                            modifier = Modifier.padding(
                                horizontal = 14.dp,
                                vertical = 4.dp
                            ),
                            text = "在线客服",
                            fontSize = 12.sp,
                            fontWeight = FontWeight(500),
                            fontStyle = FontStyle.Normal,
                            color = Color.White,
                            textAlign = TextAlign.Center
                        )
                    }
                }

                "com.selvovel.app326" -> { //不显示
                }

                else -> { // 一键标记已读
                    // In every package other than the two above, this button, labeled 免打扰, calls
                    // the caller's onReadAllConversations.
                    TouchableOpacity(onClick = onReadAllConversations) {
                        Text(
                            modifier = Modifier.padding(
                                horizontal = 8.dp,
                                vertical = 4.dp
                            ),
                            text = "免打扰",
                            fontSize = 12.sp,
                            fontWeight = FontWeight(500),
                            fontStyle = FontStyle.Normal,
                            color = Color.White,
                            textAlign = TextAlign.Center
                        )
                    }
                }
            }
        }
        // Weight 1 gives the pager the height left over after the status bar and tab row. Pages
        // are matched by title, not index, so page 1 is 关注 in the 3-tab layout and 密友 in the 4-tab
        // one. Only 聊天 gets tvNews and the greet, pull and invalidate callbacks. For
        // com.selvovel.app326 that page sets showVip to true and showCSMsg to false.
        HorizontalPager(
            state = pagerState,
            modifier = Modifier.weight(1f)
        ) { page ->
            when (titles[page]) {
                "聊天" ->
                    Conversations(
                        modifier = Modifier.fillMaxSize(),
                        model = allConversations.value.result ?: listOf(),
                        showVip = (app.packageName == "com.selvovel.app326"),
                        tvNews = tvNews,
                        sysMsg = msg,
                        showCSMsg = (app.packageName != "com.selvovel.app326"),
                        onOneKeyGreet = onOneKeyGreet,
                        onTopping = fxPinnedConversation,
                        onDelete = fxDeleteConversation,
                        onInvalidate = fxInvalidateConversation,
                        onPullTvNews = onPullTvNews,
                        onClearSysMsgUnread = onClearSysMsgUnread,
                        onReadConversation = fxMySubscribedConversation)

                "密友" ->
                    Conversations(
                        modifier = Modifier.fillMaxSize(),
                        model = friends.value.result ?: listOf(),
                        sysMsg = msg,
                        onTopping = fxPinnedConversation,
                        onDelete = fxDeleteConversation,
                        onClearSysMsgUnread = onClearSysMsgUnread,
                        onReadConversation = fxMySubscribedConversation)

                "关注" ->
                    Conversations(
                        modifier = Modifier.fillMaxSize(),
                        model = subscribedConversations.value.result ?: listOf(),
                        sysMsg = msg,
                        onTopping = fxPinnedConversation,
                        onDelete = fxDeleteConversation,
                        onClearSysMsgUnread = onClearSysMsgUnread,
                        onReadConversation = fxMySubscribedConversation)

                "通话" ->
                    Conversations(
                        modifier = Modifier.fillMaxSize(),
                        model = callConversations.value.result ?: listOf(),
                        sysMsg = msg,
                        onTopping = fxPinnedConversation,
                        onDelete = fxDeleteConversation,
                        onClearSysMsgUnread = onClearSysMsgUnread,
                        onReadConversation = fxMySubscribedConversation)
            }
        }
    }
}

/**
 * Content of the V2Dialog that MainTabIM shows for com.liaoxin.rchz; the image fills 70% of the
 * available width.
 */
@Composable
internal fun HelloLiaoXinDialog() {
    MipmapImage(
        id = R.mipmap.bg_liaoxin_hello,
        modifier = Modifier.fillMaxWidth(.7f)
    )
}

/**
 * Renders the body with no system message and the default no-op callbacks. Titles and buttons
 * follow the preview context's package name.
 */
@Preview
@Composable
private fun PreviewMainTabIMBody() {
    MainTabIMBody(
        Modifier
            .fillMaxSize()
            .background(Color.White))
}
