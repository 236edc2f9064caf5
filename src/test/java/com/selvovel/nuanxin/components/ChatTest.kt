/*
 * Tests chat against StandInServer: sending and receiving through the IM socket, and the local ORM
 * store of conversations and messages. It also covers common words, the gift that private chat
 * settings require, image and voice messages, delete and revoke, unmasking, customer service,
 * system messages and buying a peer's wechat id. online swaps the stored login and reopens the
 * socket for that user, so one process acts as both phones. The other side's actions are posted
 * straight to the server with its token. Chat screens are opened as ActivityScenarios with a
 * Conversation extra and driven through Compose semantics.
 */
package com.selvovel.nuanxin.components

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.down
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.up
import com.selvovel.nuanxin.AudioRecorder
import com.selvovel.nuanxin.DelegateActivity
import com.selvovel.nuanxin.SystemMsg
import com.selvovel.nuanxin.api.getUserInfo
import com.selvovel.nuanxin.api.rechargeSubmit
import com.selvovel.nuanxin.api.updateUserInfo
import com.selvovel.nuanxin.api.vipSubmit
import java.io.File
import java.time.Duration
import org.robolectric.Robolectric
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowSystemClock
import org.robolectric.shadows.ShadowToast
import standin.askedForWechat
import standin.lastOrderNo
import standin.payOrder
import standin.sendSystemMessage
import standin.setWechatId
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.longClick
import androidx.test.core.app.ActivityScenario
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.selvovel.nuanxin.ImTest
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
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import standin.StandInServer

@RunWith(AndroidJUnit4::class)
class ChatTest : ImTest() {
    /** Signs [user] in on this device and opens the IM socket as the app's start does. */
    private fun online(user: LoginInfo) {
        // The socket of a previous login is closed before the new user's one opens, so one socket
        // runs at a time.
        if (IMEngine.state.intValue != IMEngine.IDLE) closeSocket()
        app.memo(LoginInfo::class.java, user)
        IMEngine.launch(app)
        // launch connects asynchronously. Waiting for CONNECTED lets live messages reach this user
        // before the test goes on.
        waitFor { IMEngine.state.intValue == IMEngine.CONNECTED }
    }

    private fun openChat(peerId: Int): ActivityScenario<ChatActivity> {
        // The server returns the conversation with the peer, which travels in the intent as
        // EXTRA_CONVERSATION.
        val conversation = createConversation(peerId).getOrThrow()
        return ActivityScenario.launch<ChatActivity>(Intent(app, ChatActivity::class.java).putExtra(ChatActivity.EXTRA_CONVERSATION, conversation))
            // The body, with its input field, shows once the first page of messages is loaded.
            .also { waitFor { compose.onAllNodes(hasSetTextAction()).fetchSemanticsNodes().isNotEmpty() } }
    }

    /** What the peer's own phone does: post the text with its token. */
    private fun sendFromOtherPhone(user: LoginInfo, conversationId: String, text: String) {
        // The form carries the conversation id, type 1 and the text. The request fails the test
        // unless the body holds code 1.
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
            // Sending created the store's only conversation, so its id is read from there.
            orm.listConversations().getOrThrow().single().huihua_bianma
        }
        assertEquals("你好呀", orm.listMessages(conversationId).getOrThrow().single().content.text)

        // Going online as b opens b's socket, which brings in the message sent while b was away
        // and stores it with one unread.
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
            // The id is read from the screen, which holds the conversation b opened with a.
            scenario.onActivity { conversationId = it.conversation.huihua_bianma }
            sendFromOtherPhone(a, conversationId, "在吗")
            waitFor { compose.onAllNodesWithText("在吗").fetchSemanticsNodes().isNotEmpty() }
            // The message stays unread while the chat is open. Leaving marks it read, which the
            // wait after the scenario closes checks.
            assertEquals(1, orm.listConversations().getOrThrow().single().weidu_num)
        }
        waitFor { orm.listConversations().getOrThrow().single().weidu_num == 0 }
    }

    @Test
    fun theStoreOrdersByTimeAndPinKeepsUnreadCountsAndOverwritesDuplicates() {
        app.memo(LoginInfo::class.java, login("13911130001"))
        // Builds a text message in which only the id, the sender, the time and the text vary.
        fun msg(id: Int, from: Int, time: Int, text: String) =
            ChatMessage(id, 1, from, 7, createtime = time, content = ChatContent(1, 7, text = text))
        // Worked case: 1_7 gets id 1 at 100 and id 3 at 150 twice, and 1_8 gets id 2 at 200 and
        // user 1's message at 210, which is inserted with 0.
        orm.insertMessage("1_7", 1, 1, msg(1, 7, 100, "old")).getOrThrow()
        orm.insertMessage("1_8", 1, 1, msg(2, 8, 200, "new")).getOrThrow()
        orm.insertMessage("1_7", 1, 1, msg(3, 7, 150, "later")).getOrThrow()
        orm.insertMessage("1_7", 1, 1, msg(3, 7, 150, "later again")).getOrThrow()
        orm.insertMessage("1_8", 1, 0, msg(4, 1, 210, "mine")).getOrThrow()

        // 1_8 comes first, since its newest message at 210 is later than 1_7's at 150.
        assertEquals(listOf("1_8", "1_7"), orm.listConversations().getOrThrow().map { it.huihua_bianma })
        // 1_8 counts 1 unread, since the message at 210 went in with 0. 1_7 counts 2, from ids 1
        // and 3, so the second insert of id 3 added none.
        assertEquals(listOf(1, 2), orm.listConversations().getOrThrow().map { it.weidu_num })
        // Messages list newest first, and the second insert of id 3 replaced the first one's text.
        assertEquals(listOf("later again", "old"), orm.listMessages("1_7").getOrThrow().map { it.content.text })

        orm.rememberUser(Conversation("1_7", 1, 7, nickname = "七")).getOrThrow()
        // Pinning puts 1_7 ahead of 1_8, although 1_8's message is newer.
        assertTrue(orm.pinConversation("1_7", 1).getOrThrow())
        assertEquals(listOf("1_7", "1_8"), orm.listConversations().getOrThrow().map { it.huihua_bianma })

        // Reading 1_7 clears its count only, and 1_8 keeps its 1.
        orm.readConversation("1_7").getOrThrow()
        assertEquals(listOf(0, 1), orm.listConversations().getOrThrow().map { it.weidu_num })
    }

    @Test
    fun commonWordsAreAddedAndDeletedOnTheirScreen() {
        login("13911140001")
        ActivityScenario.launch(CommonWordsActivity::class.java).use {
            compose.onNode(hasSetTextAction()).performTextInput("晚上好")
            compose.onNodeWithText("确定").performClick()
            // The 删除 button appears with the new entry, which marks the word as saved.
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
        // b saves is_yunxu_siliao 0 with required gift 2, and the settings screen must then show
        // the gift row.
        saveChatSettings(mapOf("is_yunxu_siliao" to "0", "siliao_required_gift_id" to "2")).getOrThrow()
        ActivityScenario.launch(ChatSettingActivity::class.java).use {
            waitFor { compose.onAllNodesWithText("设置私聊的礼物").fetchSemanticsNodes().isNotEmpty() }
        }
        app.memo(LoginInfo::class.java, a)
        val conversation = createConversation(b.id).getOrThrow()
        // A conversation that a opens with b reports that a gift is required, with b's gift id 2.
        assertTrue(conversation.is_gift_required)
        assertEquals(2, conversation.gift_id)
    }


    private fun shows(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()

    /**
     * Downloads the whole body, so a test can compare what the server serves with what was sent.
     */
    private fun bytesAt(url: String) = OkHttpClient().newCall(Request.Builder().url(url).build()).execute().use { it.body!!.bytes() }

    private fun longPressAndPick(text: String, action: String) {
        // A long press opens the message's action menu, and the wait covers its appearance.
        compose.onNodeWithText(text).performTouchInput { longClick() }
        waitFor { shows(action) }
        compose.onNodeWithText(action).performClick()
    }

    @Test
    fun anImageIsUploadedAndSentAndOwnMessagesAreDeletedWhileRevokingNeedsSuperVip() {
        val b = login("13911160002")
        val a = login("13911160001")
        online(a)
        val png = byteArrayOf(0x89.toByte(), 0x50, 0x4E, 0x47, 0x0D, 0x0A, 0x1A, 0x0A, 1, 2, 3)
        val file = File(app.cacheDir, "chat.png").apply { writeBytes(png) }
        openChat(b.id).use { scenario ->
            // What the album hands back for the picked photo.
            scenario.onActivity { it.pickImage.onSuccess(Uri.fromFile(file)) }
            // Upload and send run asynchronously; the conversation's preview turns to [图片] once
            // the image message is stored.
            waitFor { orm.listConversations().getOrThrow().singleOrNull()?.new_msg_content == "[图片]" }
            val conversationId = orm.listConversations().getOrThrow().single().huihua_bianma
            val image = orm.listMessages(conversationId).getOrThrow().single()
            assertEquals(2, image.type)
            // The image url in the stored message must serve exactly the bytes written to the
            // picked file.
            assertTrue(png.contentEquals(bytesAt(image.content.image!!)))

            compose.onNode(hasSetTextAction()).performTextInput("说错了")
            compose.onNodeWithText("发送").performClick()
            waitFor { shows("说错了") }
            longPressAndPick("说错了", "撤回")
            // Revoking is refused with this toast, so the message stays until it is deleted.
            waitFor { ShadowToast.getTextOfLatestToast() == "该功能需要超级VIP才可以使用" }
            longPressAndPick("说错了", "删除")
            waitFor { !shows("说错了") }
            // Deleting removes the text message from the local store, which leaves only the type 2
            // image.
            assertEquals(listOf(2), orm.listMessages(conversationId).getOrThrow().map { it.type })
        }
        // The server hides the deleted message from a only.
        assertEquals("[图片]", createConversation(b.id, true).getOrThrow().new_msg_content)
        app.memo(LoginInfo::class.java, b)
        // b still sees 说错了 as the newest message.
        assertEquals("说错了", createConversation(a.id, true).getOrThrow().new_msg_content)
    }

    @Test
    fun anUnmaskInvitationFromThePeerIsAcceptedInTheMaskedChat() {
        val a = login("13911190001")
        val b = login("13911190002")
        online(b)
        val conversation = createConversation(a.id).getOrThrow()
        // EXTRA_KNOW_EACH_OTHER false opens the chat masked.
        val masked = Intent(app, ChatActivity::class.java).putExtra(ChatActivity.EXTRA_CONVERSATION, conversation)
            .putExtra(ChatActivity.EXTRA_KNOW_EACH_OTHER, false)
        ActivityScenario.launch<ChatActivity>(masked).use { scenario ->
            waitFor { shows("发送") }
            // a's own phone invites
            val form = FormBody.Builder().add("huihua_bianma", conversation.huihua_bianma).build()
            val request = Request.Builder().url(StandInServer.apiBase + "/api/pipei/jiemianinvite").header("token", a.token).post(form).build()
            OkHttpClient().newCall(request).execute().use { assertTrue(it.body!!.string().contains("\"code\":1")) }
            waitFor { shows("对方邀请您公开自己的身份") }
            compose.onNodeWithText("开放身份").performClick()
            var known = false
            // Accepting the invitation turns the screen's knowEachOther to true.
            waitFor { scenario.onActivity { known = it.knowEachOther.value }; known }
        }
    }

    @Test
    fun customerServiceChatOpensAndSystemMessagesAreListed() {
        val a = login("13911210001")
        ChatActivity.chatWithCS(Robolectric.buildActivity(Activity::class.java).setup().get())
        var chat: Intent? = null
        // The started intent is polled for rather than read at once after chatWithCS.
        waitFor { chat = shadowApp.nextStartedActivity; chat != null }
        val cs = chat!!.getParcelableExtra<Conversation>(ChatActivity.EXTRA_CONVERSATION)!!
        // The customer-service conversation must carry huihua_type 28257 as given.
        assertEquals(28257, cs.huihua_type)
        online(a)
        ActivityScenario.launch<ChatActivity>(chat).use {
            waitFor { shows("发送") }
            compose.onNode(hasSetTextAction()).performTextInput("我要充值")
            compose.onNodeWithText("发送").performClick()
            waitFor { shows("我要充值") }
        }

        // The server sends a system message to a, and the screen that SystemMsg.forward starts
        // through DelegateActivity must list it.
        StandInServer.sendSystemMessage(a.id, "您的实名认证已通过")
        SystemMsg.forward(Robolectric.buildActivity(Activity::class.java).setup().get())
        ActivityScenario.launch<DelegateActivity>(shadowApp.nextStartedActivity).use {
            waitFor { shows("您的实名认证已通过") }
        }
    }

    /** Opens the more-actions panel with the "+" left of 发送 and presses [action] in it. */
    private fun pressInMorePanel(action: String) {
        val send = compose.onNodeWithText("发送").fetchSemanticsNode().boundsInRoot
        // Candidates are clickable nodes whose right edge is at or left of 发送 and whose top is at
        // most 10 px above it. The rightmost is taken, and maxBy throws on none.
        val more = compose.onAllNodes(hasClickAction()).fetchSemanticsNodes()
            .filter { it.boundsInRoot.right <= send.left && it.boundsInRoot.top >= send.top - 10 }
            .maxBy { it.boundsInRoot.right }
        compose.onNode(SemanticsMatcher("more") { it.id == more.id }).performClick()
        waitFor { shows(action) }
        compose.onNodeWithText(action).performClick()
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun aMansChatBuysThePeersWechatIdOrAsksThePeerToSetOne() {
        val b = login("13911220002")
        // b has a wechat id on the server and c has none, so a's two chats take the two paths of
        // 加微信.
        StandInServer.setWechatId(b.id, "wx_b2024")
        val c = login("13911220003")
        val a = login("13911220001")
        updateUserInfo("阿明", "/uploads/a.png", 1, emptyList()).getOrThrow()
        // VIP and a diamond recharge are each paid by paying the user's last order on the server.
        // The fresh user info with the new score is then stored.
        vipSubmit(1).getOrThrow()
        StandInServer.payOrder(StandInServer.lastOrderNo(a.id)!!)
        rechargeSubmit(2).getOrThrow()
        StandInServer.payOrder(StandInServer.lastOrderNo(a.id)!!)
        app.memo(LoginInfo::class.java, getUserInfo().getOrThrow())
        val before = getUserInfo().getOrThrow().score ?: 0f
        openChat(b.id).use { scenario ->
            waitFor { var loaded = false; scenario.onActivity { loaded = it.targetInfo.value != null }; loaded }
            pressInMorePanel("加微信")
            waitFor { shows("查看TA的微信需要 50 钻石") }
            compose.onNodeWithText("立即查看").performClick()
            waitFor { shows("微信号：wx_b2024") }
        }
        // Viewing b's id costs exactly the 50 diamonds that the dialog named.
        assertEquals(before - 50f, getUserInfo().getOrThrow().score)

        openChat(c.id).use { scenario ->
            waitFor { var loaded = false; scenario.onActivity { loaded = it.targetInfo.value != null }; loaded }
            pressInMorePanel("加微信")
            waitFor { shows("邀请设置") }
            compose.onNodeWithText("邀请设置").performClick()
            // Inviting records on the server that a asked c to set a wechat id.
            waitFor { StandInServer.askedForWechat(a.id, c.id) }
        }
    }

    /** The file that the chat's recorder now writes to. */
    private fun recordingFile(scenario: ActivityScenario<ChatActivity>): File {
        lateinit var recorder: AudioRecorder
        scenario.onActivity {
            // audioRecorder is a lazy property, so its backing field audioRecorder$delegate holds
            // a Lazy whose value is the recorder.
            val lazy = ChatActivity::class.java.getDeclaredField("audioRecorder\$delegate").apply { isAccessible = true }.get(it)
            recorder = (lazy as Lazy<*>).value as AudioRecorder
        }
        // The recorder's private file field gives the path it writes to. Both lookups rely on
        // these field names as they stand.
        return AudioRecorder::class.java.getDeclaredField("file").apply { isAccessible = true }.get(recorder) as File
    }

    @Test
    fun aVoiceMessageOfTwoSecondsOrMoreIsSentAndAShorterOneIsNot() {
        val b = login("13911170002")
        val a = login("13911170001")
        online(a)
        shadowApp.grantPermissions(Manifest.permission.RECORD_AUDIO)
        openChat(b.id).use { scenario ->
            // The voice/keyboard switch, first in the input row
            compose.onAllNodes(hasClickAction() and hasAnySibling(hasSetTextAction()))[0].performClick()
            // The voice input shows the hold-to-talk bar in place of the text field.
            waitFor { shows("按住 说话") }
            val bar = compose.onNodeWithText("按住 说话")
            bar.performTouchInput { down(center) }
            waitFor { shows("正在录音") }
            bar.performTouchInput { up() }
            // Asking the screen keeps Compose running the effect that stops the recorder
            waitFor { !shows("正在录音") && ShadowToast.getTextOfLatestToast() == "录音时间太短" }

            bar.performTouchInput { down(center) }
            waitFor { shows("正在录音") }
            // What the microphone recorded meanwhile
            val voice = byteArrayOf(0, 0, 0, 0x18, 0x66, 0x74, 0x79, 0x70, 1, 2, 3)
            // These bytes stand for the recording, and the server must later serve them back at
            // the voice url.
            recordingFile(scenario).writeBytes(voice)
            // Three seconds on the system clock make the recording long enough, while the first
            // press, released without moving the clock, gave 录音时间太短.
            ShadowSystemClock.advanceBy(Duration.ofSeconds(3))
            bar.performTouchInput { up() }
            waitFor { !shows("正在录音") && orm.listConversations().getOrThrow().singleOrNull() != null }
            val conversationId = orm.listConversations().getOrThrow().single().huihua_bianma
            // The voice upload runs asynchronously, and the type 11 message appears once it is
            // stored.
            waitFor { orm.listMessages(conversationId).getOrThrow().any { it.type == 11 } }
            val sent = orm.listMessages(conversationId).getOrThrow().single { it.type == 11 }
            assertTrue(voice.contentEquals(bytesAt(sent.content.yuyin!!)))
        }
    }
}
