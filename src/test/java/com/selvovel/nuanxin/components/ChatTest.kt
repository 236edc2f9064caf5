package com.selvovel.nuanxin.components

import android.content.Intent
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.longClick
import androidx.test.core.app.ActivityScenario
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.selvovel.nuanxin.AppTest
import com.selvovel.nuanxin.IMEngine
import com.selvovel.nuanxin.api.ChatContent
import com.selvovel.nuanxin.api.ChatMessage
import com.selvovel.nuanxin.api.Conversation
import com.selvovel.nuanxin.api.LoginInfo
import com.selvovel.nuanxin.api.commonWords
import com.selvovel.nuanxin.api.createConversation
import com.selvovel.nuanxin.api.saveChatSettings
import com.selvovel.nuanxin.api.resolveTotalUnreadMsgCount
import com.selvovel.nuanxin.memo
import com.selvovel.nuanxin.orm.ORM
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import standin.StandInServer

@RunWith(AndroidJUnit4::class)
class ChatTest : AppTest() {
    private val orm get() = ORM.singleton(app)

    /** The server's ids start again in each test, so the stores of an earlier test's users must go. */
    @Before
    fun forgetStores() {
        (ORM::class.java.getDeclaredField("instances").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
    }

    @After
    fun closeSocket() {
        IMEngine.terminate()
        waitFor { IMEngine.state.intValue == IMEngine.IDLE }
    }

    /** Signs [user] in on this device and opens the IM socket as the app's start does. */
    private fun online(user: LoginInfo) {
        if (IMEngine.state.intValue != IMEngine.IDLE) closeSocket()
        app.memo(LoginInfo::class.java, user)
        IMEngine.launch(app)
        waitFor { IMEngine.state.intValue == IMEngine.CONNECTED }
    }

    private fun openChat(peerId: Int): ActivityScenario<ChatActivity> {
        val conversation = createConversation(peerId).getOrThrow()
        return ActivityScenario.launch(Intent(app, ChatActivity::class.java).putExtra(ChatActivity.EXTRA_CONVERSATION, conversation))
    }

    /** What the peer's own phone does: post the text with its token. */
    private fun sendFromOtherPhone(user: LoginInfo, conversationId: String, text: String) {
        val form = FormBody.Builder().add("huihua_bianma", conversationId).add("type", "1").add("text", text).build()
        val request = Request.Builder().url(StandInServer.apiBase + "/api/im/sendmsg").header("token", user.token).post(form).build()
        OkHttpClient().newCall(request).execute().use { assertTrue(it.body!!.string().contains("\"code\":1")) }
    }

    @Test
    fun theChatScreenSendsAndThePeerGetsItThroughTheSocketWhenOnline() {
        val b = login("13911110002")
        val a = login("13911110001")
        online(a)
        val conversationId = openChat(b.id).use {
            compose.onNode(hasSetTextAction()).performTextInput("你好呀")
            compose.onNodeWithText("发送").performClick()
            waitFor { compose.onAllNodesWithText("你好呀").fetchSemanticsNodes().isNotEmpty() }
            orm.listConversations().getOrThrow().single().huihua_bianma
        }
        assertEquals("你好呀", orm.listMessages(conversationId).getOrThrow().single().content.text)

        online(b)
        waitFor { orm.listConversations().getOrThrow().isNotEmpty() }
        val conversation = orm.listConversations().getOrThrow().single()
        assertEquals(conversationId, conversation.huihua_bianma)
        assertEquals(a.id, conversation.to_user_id)
        assertEquals("你好呀", conversation.new_msg_content)
        assertEquals(1, conversation.weidu_num)
        assertEquals(1, resolveTotalUnreadMsgCount().getOrThrow())
    }

    @Test
    fun aLiveMessageShowsInTheOpenChatWhichIsReadOnLeaving() {
        val a = login("13911120001")
        val b = login("13911120002")
        online(b)
        openChat(a.id).use { scenario ->
            var conversationId = ""
            scenario.onActivity { conversationId = it.conversation.huihua_bianma }
            sendFromOtherPhone(a, conversationId, "在吗")
            waitFor { compose.onAllNodesWithText("在吗").fetchSemanticsNodes().isNotEmpty() }
            assertEquals(1, orm.listConversations().getOrThrow().single().weidu_num)
        }
        waitFor { orm.listConversations().getOrThrow().single().weidu_num == 0 }
    }

    @Test
    fun theStoreOrdersByTimeAndPinKeepsUnreadCountsAndOverwritesDuplicates() {
        app.memo(LoginInfo::class.java, login("13911130001"))
        fun msg(id: Int, from: Int, time: Int, text: String) =
            ChatMessage(id, 1, from, 7, createtime = time, content = ChatContent(1, 7, text = text))
        orm.insertMessage("1_7", 1, 1, msg(1, 7, 100, "old")).getOrThrow()
        orm.insertMessage("1_8", 1, 1, msg(2, 8, 200, "new")).getOrThrow()
        orm.insertMessage("1_7", 1, 1, msg(3, 7, 150, "later")).getOrThrow()
        orm.insertMessage("1_7", 1, 1, msg(3, 7, 150, "later again")).getOrThrow()
        orm.insertMessage("1_8", 1, 0, msg(4, 1, 210, "mine")).getOrThrow()

        assertEquals(listOf("1_8", "1_7"), orm.listConversations().getOrThrow().map { it.huihua_bianma })
        assertEquals(listOf(1, 2), orm.listConversations().getOrThrow().map { it.weidu_num })
        assertEquals(listOf("later again", "old"), orm.listMessages("1_7").getOrThrow().map { it.content.text })

        orm.rememberUser(Conversation("1_7", 1, 7, nickname = "七")).getOrThrow()
        assertTrue(orm.pinConversation("1_7", 1).getOrThrow())
        assertEquals(listOf("1_7", "1_8"), orm.listConversations().getOrThrow().map { it.huihua_bianma })

        orm.readConversation("1_7").getOrThrow()
        assertEquals(listOf(0, 1), orm.listConversations().getOrThrow().map { it.weidu_num })
    }

    @Test
    fun commonWordsAreAddedAndDeletedOnTheirScreen() {
        login("13911140001")
        ActivityScenario.launch(CommonWordsActivity::class.java).use {
            compose.onNode(hasSetTextAction()).performTextInput("晚上好")
            compose.onNodeWithText("确定").performClick()
            waitFor { compose.onAllNodesWithText("删除").fetchSemanticsNodes().isNotEmpty() }
            assertEquals(listOf("晚上好"), commonWords().getOrThrow().map { it.content })
            compose.onNodeWithText("删除").performClick()
            waitFor { compose.onAllNodesWithText("删除").fetchSemanticsNodes().isEmpty() }
            assertTrue(commonWords().getOrThrow().isEmpty())
        }
    }

    @Test
    fun aStrangerMustFirstSendTheGiftThatTheChatSettingsAskFor() {
        val a = login("13911150001")
        val b = login("13911150002")
        saveChatSettings(mapOf("is_yunxu_siliao" to "0", "siliao_required_gift_id" to "2")).getOrThrow()
        ActivityScenario.launch(ChatSettingActivity::class.java).use {
            waitFor { compose.onAllNodesWithText("设置私聊的礼物").fetchSemanticsNodes().isNotEmpty() }
        }
        app.memo(LoginInfo::class.java, a)
        val conversation = createConversation(b.id).getOrThrow()
        assertTrue(conversation.is_gift_required)
        assertEquals(2, conversation.gift_id)
    }

}
