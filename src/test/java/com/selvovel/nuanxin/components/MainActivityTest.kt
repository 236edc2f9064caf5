package com.selvovel.nuanxin.components

import androidx.compose.ui.semantics.SemanticsProperties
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
    private fun member(mobile: String, nickname: String, gender: Int): LoginInfo {
        login(mobile)
        return updateUserInfo(nickname, "", gender, emptyList()).getOrThrow()
    }

    private fun launchMain(): ActivityScenario<MainActivity> {
        MainActivity.forward(app)
        val next = shadowApp.nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component?.className)
        return ActivityScenario.launch(next)
    }

    private fun shows(text: String) = compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()

    /** The icons of the home tab's top row, left to right: search, daily signing, gender filter. */
    private fun homeIcons(): List<SemanticsNodeInteraction> {
        val noText = SemanticsMatcher("no text") { SemanticsProperties.Text !in it.config }
        val nodes = compose.onAllNodes(hasClickAction() and noText).fetchSemanticsNodes()
        val top = nodes.minOf { it.boundsInRoot.top }
        return nodes.filter { it.boundsInRoot.top < top + 20 }.sortedBy { it.boundsInRoot.left }
            .map { node -> compose.onNode(SemanticsMatcher("node ${node.id}") { it.id == node.id }) }
    }

    private fun startedActivity(): String? = shadowApp.nextStartedActivity?.component?.className

    @Test
    fun everyTabOpensWithItsBackground() {
        login("13810000001")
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
            assertEquals(0, DailySigningRequest().getOrThrow().is_show)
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
            waitFor { shadowApp.peekNextStartedActivity() != null }
            val flirt = shadowApp.nextStartedActivity
            assertEquals(ChatActivity::class.java.name, flirt.component?.className)
            assertTrue(flirt.getBooleanExtra(ChatActivity.EXTRA_FLIRT, false))
            assertEquals(peer.id, flirt.getParcelableExtra<Conversation>(ChatActivity.EXTRA_CONVERSATION)!!.to_user_id)
            assertTrue(flirtUser(peer.id).isFailure)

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
        StandInServer.publishRelease("2.0.0", 2, "修复了一些问题")
        StandInServer.setIndexAlert("公告", "周末活动开始啦")
        try {
            launchMain().use {
                waitFor { shows("发现新版本") && shows("周末活动开始啦") }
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
        val seen = { text: String -> compose.mainClock.advanceTimeByFrame(); shows(text) }
        login("13810000051")
        launchMain().use {
            FloatingNoticeEvent.post(FloatingNoticeEventData(1, "", "有人充值了100金钻"))
            waitFor { seen("有人充值了100金钻") }
        }
        toggleUserFeatures(blockFloatingNotice = true).getOrThrow()
        login("13810000051")
        launchMain().use {
            FloatingNoticeEvent.post(FloatingNoticeEventData(2, "", "又有人充值了"))
            repeat(40) { assertTrue(!seen("又有人充值了")) }
        }
    }

    @Test
    fun tvNewsReachesTheChatListAndSystemMessageCountsAddUp() {
        login("13810000061")
        launchMain().use { scenario ->
            waitFor { shows("新人") }
            TVNewsEvent.post(TVNews("小明 送给 小红", "玫瑰x1", ""))
            SystemMsgEvent.post(SysMsg("欢迎来到暖心", 0, 2))
            SystemMsgEvent.post(SysMsg("活动通知", 0, 3))
            compose.onNodeWithText("消息").performClick()
            waitFor { shows("聊天") }
            compose.onNodeWithText("聊天").performClick()
            waitFor { shows("玫瑰x1") }
            scenario.onActivity { assertEquals(SysMsg("活动通知", 0, 5), it.sysMsgProvider.value) }
        }
    }
}
