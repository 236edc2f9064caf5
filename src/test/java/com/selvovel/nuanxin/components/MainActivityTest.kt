/*
 * Drives the app's main screen under Robolectric. Each test signs up users on StandInServer,
 * launches MainActivity, then clicks tabs, icons and dialogs and checks one of three things: what
 * the screen shows, which activity it starts, or what the api functions now return from the
 * server. The helpers build on AppTest's compose rule and shadowApp. launchMain goes through
 * MainActivity.forward, and shows and homeIcons read the semantics tree. online keeps an IM
 * websocket open so the server counts a user as online. Tests poll with waitFor because server
 * calls and recomposition finish asynchronously.
 */
package com.selvovel.nuanxin.components

import android.Manifest
import android.app.NotificationManager
import android.content.Intent
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import com.selvovel.nuanxin.PayBillEvent
import com.selvovel.nuanxin.api.addCommonWord
import com.selvovel.nuanxin.api.createConversation
import com.selvovel.nuanxin.api.hello
import com.selvovel.nuanxin.api.setNoMoreHelloToday
import com.selvovel.nuanxin.api.socialUsers
import com.selvovel.nuanxin.utils.postImNotification
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasAnyDescendant
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isSelectable
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.selvovel.nuanxin.AppTest
import com.selvovel.nuanxin.FloatingNoticeEvent
import com.selvovel.nuanxin.FloatingNoticeEventData
import com.selvovel.nuanxin.R
import com.selvovel.nuanxin.SysMsg
import com.selvovel.nuanxin.SystemMsgEvent
import com.selvovel.nuanxin.TVNews
import com.selvovel.nuanxin.TVNewsEvent
import com.selvovel.nuanxin.api.Conversation
import com.selvovel.nuanxin.api.LoginInfo
import com.selvovel.nuanxin.api.flirtUser
import com.selvovel.nuanxin.api.toggleUserFeatures
import com.selvovel.nuanxin.api.updateUserInfo
import com.selvovel.nuanxin.api.usersIFocus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import standin.FLIRT_TEXT
import standin.StandInServer
import standin.publishRelease
import standin.setIndexAlert
import standin.withdrawRelease

@RunWith(AndroidJUnit4::class)
class MainActivityTest : AppTest() {
    /**
     * Logging in switches the signed-in user, so peers made here must be created before the acting
     * user's own login. The returned LoginInfo supplies the id that tests target later.
     */
    private fun member(mobile: String, nickname: String, gender: Int): LoginInfo {
        login(mobile)
        return updateUserInfo(nickname, "", gender, emptyList()).getOrThrow()
    }

    /** [quiet]: opened as from a notification, without the one-key flirt dialog that online users bring up. */
    private fun launchMain(quiet: Boolean = false): ActivityScenario<MainActivity> {
        // The test starts from the intent that forward itself builds rather than a hand-made one;
        // the assertion fails if forward started any other screen.
        MainActivity.forward(app)
        val next = shadowApp.nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component?.className)
        // The extra goes onto the captured intent, so quiet=true keeps the flirt dialog from
        // covering controls the test clicks.
        return ActivityScenario.launch(next.putExtra("extra_no_flirt_dialog", quiet))
    }

    /**
     * Matching is by substring, so a label inside longer text counts too. fetchSemanticsNodes
     * returns an empty list instead of throwing, which lets this serve as a waitFor condition that
     * stays false for a while.
     */
    private fun shows(text: String) = compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()

    /** The icons of the home tab's top row, left to right: search, daily signing, gender filter. */
    private fun homeIcons(): List<SemanticsNodeInteraction> {
        // Clickable nodes without a Text property are the icons; labelled tabs and buttons drop
        // out.
        val noText = SemanticsMatcher("no text") { SemanticsProperties.Text !in it.config }
        val nodes = compose.onAllNodes(hasClickAction() and noText).fetchSemanticsNodes()
        // The topmost icon fixes the row, and nodes starting less than 20 px below it join it:
        // with top 40, nodes at 40..59 stay and one at 60 is dropped.
        val top = nodes.minOf { it.boundsInRoot.top }
        // Each kept node is found again by its semantics id, giving the caller an interaction it
        // can click.
        return nodes.filter { it.boundsInRoot.top < top + 20 }.sortedBy { it.boundsInRoot.left }
            .map { node -> compose.onNode(SemanticsMatcher("node ${node.id}") { it.id == node.id }) }
    }

    /**
     * This takes the intent off the shadow's queue, so two calls in a row return different starts,
     * or null when nothing was started.
     */
    private fun startedActivity(): String? = shadowApp.nextStartedActivity?.component?.className

    @Test
    fun everyTabOpensWithItsBackground() {
        login("13810000001")
        // bg reads the activity's state on the main thread. Each tab's own text is awaited first,
        // so the background is compared only after that tab has shown.
        launchMain().use { scenario ->
            val bg = { var id: Int? = null; scenario.onActivity { id = it.bg.value }; id }
            waitFor { shows("新人") }
            assertEquals(R.drawable.main_bg0, bg())
            compose.onNodeWithText("广场").performClick()
            waitFor { shows("同城") }
            assertEquals(R.drawable.main_bg1, bg())
            compose.onNodeWithText("消息").performClick()
            waitFor { shows("好友") && shows("聊天") }
            assertEquals(R.drawable.main_bg2, bg())
            compose.onNodeWithText("我的").performClick()
            waitFor { shows("金钻余额") }
            assertEquals(R.drawable.main_bg3, bg())
            // The centre tab has no label, so it is found as the selectable node with empty text;
            // the test expects it to share main_bg1 with 广场.
            compose.onNode(isSelectable() and hasText("")).performClick()
            waitFor { shows("发布帖子") }
            assertEquals(R.drawable.main_bg1, bg())
            compose.onNodeWithText("首页").performClick()
            waitFor { shows("新人") }
        }
    }

    @Test
    fun homeBrowsesByCategoryAndFollowsFromACard() {
        member("13810000011", "红花", 2)
        member("13810000012", "石头", 1)
        login("13810000013")
        launchMain().use {
            waitFor { shows("新人") }
            compose.onNodeWithText("新人").performClick()
            waitFor { shows("红花") && shows("石头") }
            // The click targets a clickable node nested inside 红花's card, not the card itself.
            // Success is read from the server's focus list, page 1, not from the screen.
            compose.onNode(hasClickAction() and hasAnyAncestor(hasClickAction() and hasText("红花", substring = true))).performClick()
            waitFor { usersIFocus(1).getOrThrow().data.orEmpty().any { it.nickname == "红花" } }
        }
    }

    @Test
    fun dailySigningPopupSignsAndTheIconsOpenSearchAndSigning() {
        login("13810000021")
        launchMain().use {
            waitFor { shows("点击下方领取金钻") }
            compose.onNodeWithText("下一步").performClick()
            waitFor { shows("签到成功打卡") }
            compose.onNodeWithText("查看签到").performClick()
            waitFor { !shows("签到成功打卡") }
            // After 下一步 and 查看签到, the server must report is_show as 0 for the signing popup.
            assertEquals(0, DailySigningRequest().getOrThrow().is_show)
            // homeIcons is read afresh before each click because a click can recompose the row.
            // Indices 0 and 1 follow its left-to-right order.
            homeIcons()[0].performClick()
            assertEquals(SearchActivity::class.java.name, startedActivity())
            homeIcons()[1].performClick()
            assertEquals(DailySigningActivity::class.java.name, startedActivity())
        }
    }

    @Test
    fun flirtGreetsOncePerDayAndChatOpensTheConversation() {
        val peer = member("13810000031", "阿青", 2)
        login("13810000032")
        launchMain().use { scenario ->
            scenario.onActivity { it.opFlirtUser.call(peer.id) }
            // peek leaves the intent queued so the next line can take it.
            waitFor { shadowApp.peekNextStartedActivity() != null }
            val flirt = shadowApp.nextStartedActivity
            assertEquals(ChatActivity::class.java.name, flirt.component?.className)
            assertTrue(flirt.getBooleanExtra(ChatActivity.EXTRA_FLIRT, false))
            assertEquals(peer.id, flirt.getParcelableExtra<Conversation>(ChatActivity.EXTRA_CONVERSATION)!!.to_user_id)
            // A second flirt to the same peer must now fail at the server, which shows the first
            // one was recorded.
            assertTrue(flirtUser(peer.id).isFailure)

            // opChat opens the existing conversation, whose latest message is the FLIRT_TEXT that
            // the flirt above sent.
            scenario.onActivity { it.opChat.call(peer.id) }
            waitFor { shadowApp.peekNextStartedActivity() != null }
            val chat = shadowApp.nextStartedActivity
            assertEquals(ChatActivity::class.java.name, chat.component?.className)
            val conversation = chat.getParcelableExtra<Conversation>(ChatActivity.EXTRA_CONVERSATION)!!
            assertEquals(FLIRT_TEXT, conversation.new_msg_content)
        }
    }

    @Test
    fun newVersionAndIndexAlertShowOnStart() {
        login("13810000041")
        // Server state is set before launch because the screen checks for a release and an index
        // alert on start. finally clears both, so later tests against the same server do not see
        // them.
        StandInServer.publishRelease("3.0.8", 2, "修复了一些问题")
        StandInServer.setIndexAlert("公告", "周末活动开始啦")
        try {
            launchMain().use {
                waitFor { shows("发现新版本") && shows("周末活动开始啦") }
                // Only the update dialog is dismissed; the alert is not checked after this.
                compose.onNodeWithText("以后再说").performClick()
                waitFor { !shows("发现新版本") }
            }
        } finally {
            StandInServer.withdrawRelease()
            StandInServer.setIndexAlert(null)
        }
    }

    @Test
    fun floatingNoticesShowUnlessTheUserBlocksThem() {
        // The notice slides in after 125 ms and stays 5 s: the clock goes frame by frame to see it.
        compose.mainClock.autoAdvance = false
        // Each call advances exactly one frame before looking, so a waitFor loop walks through the
        // animation without jumping past the window where the notice shows.
        val seen = { text: String -> compose.mainClock.advanceTimeByFrame(); shows(text) }
        login("13810000051")
        launchMain().use {
            FloatingNoticeEvent.post(FloatingNoticeEventData(1, "", "有人充值了100金钻"))
            waitFor { seen("有人充值了100金钻") }
        }
        // The block is a server-side feature, so the test logs in again and launches a fresh
        // MainActivity to read it.
        toggleUserFeatures(blockFloatingNotice = true).getOrThrow()
        login("13810000051")
        launchMain().use {
            FloatingNoticeEvent.post(FloatingNoticeEventData(2, "", "又有人充值了"))
            // Forty frames at the test clock's 16 ms each is 640 ms, well past the 125 ms
            // slide-in, and the notice must stay hidden on every one.
            repeat(40) { assertTrue(!seen("又有人充值了")) }
        }
    }

    @Test
    fun tvNewsReachesTheChatListAndSystemMessageCountsAddUp() {
        login("13810000061")
        launchMain().use { scenario ->
            waitFor { shows("新人") }
            // These events are posted while the home tab is showing. The chat list must still show
            // the TV news once it is opened.
            TVNewsEvent.post(TVNews("小明 送给 小红", "玫瑰x1", ""))
            SystemMsgEvent.post(SysMsg("欢迎来到暖心", 0, 2))
            SystemMsgEvent.post(SysMsg("活动通知", 0, 3))
            compose.onNodeWithText("消息").performClick()
            waitFor { shows("聊天") }
            compose.onNodeWithText("聊天").performClick()
            waitFor { shows("玫瑰x1") }
            // The two system messages merge: the latest text is kept and the counts 2 and 3 add up
            // to 5.
            scenario.onActivity { assertEquals(SysMsg("活动通知", 0, 5), it.sysMsgProvider.value) }
        }
    }

    /** [user]'s phone with the app open: its IM socket connected, so the server counts them online. */
    private fun online(user: LoginInfo): WebSocket {
        // The latch holds the test until the handshake completes, up to 10 s, so the server
        // already counts the user online when the screen asks. The caller must close the returned
        // socket, or the user stays online for later tests.
        val opened = java.util.concurrent.CountDownLatch(1)
        val socket = OkHttpClient().newWebSocket(
            Request.Builder().url("${StandInServer.imAddress}?user_id=${user.id}").build(),
            object : WebSocketListener() {
                override fun onOpen(webSocket: WebSocket, response: okhttp3.Response) = opened.countDown()
            },
        )
        assertTrue(opened.await(10, java.util.concurrent.TimeUnit.SECONDS))
        return socket
    }

    /** The last message between the signed-in user and user [id], as their conversation shows it. */
    private fun lastMessageWith(id: Int) = createConversation(id, true).getOrNull()?.new_msg_content

    @Test
    fun theGenderFilterReloadsTheListWithThatGenderOnly() {
        member("13810000071", "玫瑰", 2)
        member("13810000072", "松树", 1)
        login("13810000073")
        launchMain(quiet = true).use {
            waitFor { shows("新人") }
            compose.onNodeWithText("新人").performClick()
            waitFor { shows("玫瑰") && shows("松树") }
            // Index 2 is the gender filter in the icon row.
            homeIcons()[2].performClick()
            waitFor { shows("筛选") }
            compose.onNode(hasClickAction() and hasText("女")).performClick()
            compose.onNodeWithText("确定").performClick()
            // The test expects 女 to keep 玫瑰 (gender 2) and drop 松树 (gender 1).
            waitFor { !shows("筛选") && shows("玫瑰") && !shows("松树") }
        }
    }

    @Test
    fun theHomeListLoadsTheNextPageAtItsEnd() {
        // The earliest user is created first, so that with twenty users to a page and the newest
        // first, she sits alone on page two. "%02d" gives 13810000201 for 后来者1 through 13810000220
        // for 后来者20, and the viewer's 221 does not clash.
        member("13810000200", "最早的人", 1)
        (1..20).forEach { member("138100002%02d".format(it), "后来者$it", 2) }
        login("13810000221")
        launchMain(quiet = true).use {
            waitFor { shows("新人") }
            compose.onNodeWithText("新人").performClick()
            waitFor { shows("后来者20") }
            // Several conditions pick out the vertical grid holding the 后来者 cards among the
            // scrollables.
            val grid = compose.onNode(
                hasScrollToIndexAction() and SemanticsMatcher.keyIsDefined(SemanticsProperties.VerticalScrollAxisRange) and
                    hasAnyDescendant(hasText("后来者", substring = true))
            )
            // Reaching the end of the first page (20 users) loads the second, which holds the earliest.
            waitFor { runCatching { grid.performScrollToNode(hasText("最早的人", substring = true)) }.isSuccess }
        }
    }

    @Test
    fun oneKeyHelloGreetsTheOnlineUsersItLists() {
        val peer = member("13810000091", "小鹿", 2)
        // The peer goes online before the viewer launches, so the list fetched on start includes
        // her. finally closes the socket whatever happens.
        val socket = online(peer)
        try {
            login("13810000092")
            launchMain().use { scenario ->
                // Up to six online users are offered: 小鹿, and any that other tests left online before her.
                waitFor { shows("一键打招呼") }
                var listed = emptyList<Int>()
                // The ids are copied on the main thread so the wait below can check each listed
                // user.
                scenario.onActivity { listed = it.helloTo.value!!.dazhaohu_user_list!!.map { user -> user.id } }
                compose.onNodeWithText("一键打招呼").performClick()
                // Every listed user must end with FLIRT_TEXT, not only 小鹿.
                waitFor { listed.all { lastMessageWith(it) == FLIRT_TEXT } }
            }
            // "今日不再弹起": no more one-key hello for the rest of the day.
            setNoMoreHelloToday().getOrThrow()
            // Once the flag is set, the server refuses hello.
            assertTrue(hello().isFailure)
        } finally {
            socket.close(1000, null)
        }
    }

    @Test
    fun oneKeyGreetingSendsAPickedCommonWord() {
        val peer = member("13810000111", "白云", 2)
        val socket = online(peer)
        try {
            login("13810000112")
            // The added word is what the dialog must list below.
            addCommonWord("很高兴认识你").getOrThrow()
            // The greeting goes to whom a one-key hello would offer: 白云 and any others online before her.
            val targets = hello().getOrThrow()!!.dazhaohu_user_list!!.map { it.id }
            launchMain(quiet = true).use { scenario ->
                waitFor { shows("新人") }
                // The dialog is built with the activity and invoked directly, without a UI path.
                scenario.onActivity { ShowOneKeyGreetDialog(it)() }
                waitFor { shows("很高兴认识你") }
                compose.onNodeWithText("打招呼").performClick()
                // With no word picked, 打招呼 only shows this toast and sends nothing.
                waitFor { ShadowToast.getTextOfLatestToast() == "请选择至少一个常用语" }
                compose.onNodeWithText("很高兴认识你").performClick()
                compose.onNodeWithText("打招呼").performClick()
                waitFor { targets.all { lastMessageWith(it) == "很高兴认识你" } }
                // The dialog must have closed.
                assertTrue(!shows("常用语音"))
            }
        } finally {
            socket.close(1000, null)
        }
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun makeGreetingsSendsTheTextToThePickedUsers() {
        member("13810000121", "青山", 1)
        login("13810000122")
        // The page lists the recommended users' first page, which the app asks without a refresh key.
        val first = socialUsers(1, 1).getOrThrow()!!.first()
        ActivityScenario.launch(MakeGreetingsActivity::class.java).use { scenario ->
            waitFor { shows(first.nickname!!) }
            // The label counts the picked users; with zero picked it only toasts.
            compose.onNodeWithText("打招呼(0)").performClick()
            waitFor { ShadowToast.getTextOfLatestToast() == "请选择要打招呼的用户" }
            compose.onNodeWithText("全选").performClick()
            compose.onNode(hasSetTextAction()).performTextInput("周末一起爬山吗")
            // The button is matched by prefix because after 全选 the count depends on how many users
            // the page listed.
            compose.onNode(hasText("打招呼(", substring = true)).performClick()
            // Sending finishes the activity; isFinishing is read on the main thread.
            waitFor { var done = false; scenario.onActivity { done = it.isFinishing }; done }
        }
        // Only the first listed user's conversation is checked.
        assertEquals("周末一起爬山吗", createConversation(first.id, true).getOrThrow().new_msg_content)
    }

    @Test
    fun aPaidVipReloadsTheLoginOfTheMainScreen() {
        login("13810000141")
        launchMain(quiet = true).use { scenario ->
            waitFor { shows("新人") }
            // Changed on the server behind the screen's back, as a web payment page would.
            toggleUserFeatures(blockRanking = true).getOrThrow()
            PayBillEvent.post("vip")
            // waitForIdle runs pending recomposition before each read of login. The test passes
            // once the vip event has made the screen reload the server's changed flag.
            waitFor { compose.waitForIdle(); var blocked = false; scenario.onActivity { blocked = it.login.value.is_pingbi_bangdan == 1 }; blocked }
        }
    }

    @Test
    fun anImNotificationOpensTheChatTabAndBackTwiceLeaves() {
        login("13810000151")
        // The permission must be granted before posting, so postImNotification can show the
        // notification.
        shadowApp.grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        app.postImNotification("1_2", R.mipmap.ic_launcher, "暖心", "您收到了一条新消息")
        val notification = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.single()
        // savedIntent is the intent inside the notification's PendingIntent, so launching it
        // replays a tap.
        val tap: Intent = shadowOf(notification.contentIntent).savedIntent
        ActivityScenario.launch<MainActivity>(tap).use { scenario ->
            waitFor { shows("聊天") }
            scenario.onActivity { assertEquals(R.drawable.main_bg2, it.bg.value) }
            // The first back only toasts and keeps the activity; the second finishes it.
            scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
            waitFor { ShadowToast.getTextOfLatestToast() == "再按一次退出" }
            scenario.onActivity { assertTrue(!it.isFinishing) }
            scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
            scenario.onActivity { assertTrue(it.isFinishing) }
        }
    }
}
