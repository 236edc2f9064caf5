/*
 * Tests voice and video calls, random matching and the call settings under Robolectric, with both
 * ends of a call played in one process. The test logs users in and swaps the stored LoginInfo
 * between caller and callee. The TRTCCloud shared instance keeps what the app set and sent: room
 * params, custom commands, audio route and camera. The test delivers the other side's commands by
 * calling a stored listener's onRecvCustomCmdMsg itself. The callee's IM socket carries the
 * invitation, so the callee logs in and connects before the caller acts. Started activities and
 * services are taken from the shadow application and launched by hand.
 */
package com.selvovel.nuanxin.components

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Looper
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasAnyDescendant
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasParent
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextInput
import androidx.lifecycle.Lifecycle
import androidx.test.core.app.ActivityScenario
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.selvovel.nuanxin.AppTest
import com.selvovel.nuanxin.IMEngine
import com.selvovel.nuanxin.api.Conversation
import com.selvovel.nuanxin.api.LoginInfo
import com.selvovel.nuanxin.api.createConversation
import com.selvovel.nuanxin.api.getUserInfo
import com.selvovel.nuanxin.api.socialUserDetail
import com.selvovel.nuanxin.api.startCall
import com.selvovel.nuanxin.api.toggleCall
import com.selvovel.nuanxin.memo
import org.robolectric.shadows.ShadowToast
import com.selvovel.nuanxin.orm.ORM
import com.selvovel.nuanxin.trtc.TRTCService
import com.selvovel.nuanxin.useMemo
import com.tencent.trtc.TRTCCloud
import com.tencent.trtc.TRTCCloudDef
import lib.rchz.zego.ZegoBeautySettings
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowSettings
import standin.StandInServer
import standin.isMatching

/**
 * Both apps run in this one process: the test switches the stored login between them, and plays the
 * TRTC cloud, which carries one side's room commands to the other.
 */
@RunWith(AndroidJUnit4::class)
class CallTest : AppTest() {

    /**
     * A getter, so each use fetches TRTCCloud.sharedInstance anew; params, listener and the sent
     * commands are read from it.
     */
    private val trtc get() = TRTCCloud.sharedInstance(app)


    private fun isFinishing(s: ActivityScenario<CallerActivity>): Boolean {
        // onActivity runs the block on the activity and returns nothing, so the flag is carried
        // out through a local var.
        var finishing = false
        s.onActivity { finishing = it.isFinishing }
        return finishing
    }

    private fun waitForRoom(): Int {
        // params stays null until the screen enters a room; waiting first keeps the !! from
        // throwing.
        waitFor { trtc.params != null }
        return trtc.params!!.roomId
    }

    @Test
    fun aCalleeWhoTakesNoVideoCallsIsNotRung() {
        val b = login("13800007003")
        login("13800007004")
        // A built and set-up Activity serves as the context for start, and the intent it starts is
        // then taken from the shadow application.
        CallerActivity.start(Robolectric.buildActivity(Activity::class.java).setup().get(), 2, b.id)
        ActivityScenario.launch<CallerActivity>(shadowApp.nextStartedActivity).use { caller ->
            waitFor { ShadowToast.getTextOfLatestToast() == "对方未开启视频通话" }
            waitFor { isFinishing(caller) }
        }
    }

    @Test
    fun rejectingTellsTheRoomAndRecordsNoCall() {
        val b = login("13800007005")
        // b turns on voice calls only and opens the socket while b is the stored login, so the
        // invitation for the voice call reaches b.
        toggleCall(voice = true).getOrThrow()
        connectIm()
        val a = login("13800007006")
        val conversation = createConversation(b.id, true).getOrThrow()
        // startCall returns the room id, and the invitation starts CalleeActivity with the same id
        // as its room_id extra.
        val roomId = startCall(b.id, 1).getOrThrow().tonghua_id
        waitFor { shadowApp.peekNextStartedActivity() != null }
        val calleeIntent = shadowApp.nextStartedActivity
        assertEquals(roomId, calleeIntent.getIntExtra("room_id", 0))
        // The stored login goes back to b before the callee screen runs, so its calls are made as
        // b.
        app.memo(LoginInfo::class.java, b)
        ActivityScenario.launch<CalleeActivity>(calleeIntent).use { callee ->
            compose.onNodeWithText("邀请您语音通话...").assertExists()
            compose.onNodeWithText("拒绝").performClick()
            compose.waitForIdle()
            // Rejecting sends CMD_HANGUP through the room as the last custom command.
            assertEquals(CMD_HANGUP, trtc.sentCustomCmds.last())
            callee.onActivity { assertTrue(it.isFinishing) }
        }
        // Idling the main looper lets pending work finish before the store is checked; a rejected
        // call must leave no type 9 message.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(ORM.singleton(app).listMessages(conversation.huihua_bianma).getOrThrow().none { it.type == 9 })
    }

    /**
     * Counts the nodes with exactly this text, so a test can tell one 挂断 button from two.
     */
    private fun shows(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().size

    @Test
    fun aVideoCallFromTheChatRingsThePeerWhoAnswersAndBothChatsRecordIt() {
        val b = login("13800007007")
        toggleCall(video = true).getOrThrow()
        connectIm()
        val a = login("13800007008")
        shadowApp.grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
        val conversation = createConversation(b.id, true).getOrThrow()
        ActivityScenario.launch<ChatActivity>(Intent(app, ChatActivity::class.java).putExtra(ChatActivity.EXTRA_CONVERSATION, conversation)).use {
            waitFor { shows("发送") > 0 }
            // The "+" button left of 发送 opens the more-actions panel.
            val send = compose.onNodeWithText("发送").fetchSemanticsNode().boundsInRoot
            // Candidates are clickable nodes whose right edge is at or left of 发送 and whose top is
            // at most 10 px above it. The rightmost of them is taken, and maxBy throws on none.
            val more = compose.onAllNodes(hasClickAction()).fetchSemanticsNodes()
                .filter { it.boundsInRoot.right <= send.left && it.boundsInRoot.top >= send.top - 10 }
                .maxBy { it.boundsInRoot.right }
            compose.onNode(SemanticsMatcher("more") { it.id == more.id }).performClick()
            waitFor { shows("视频") > 0 }
            compose.onNodeWithText("视频").performClick()
        }
        // Pressing 视频 started CallerActivity, whose intent is launched here after the chat
        // scenario has closed.
        ActivityScenario.launch<CallerActivity>(started(CallerActivity::class.java)).use { caller ->
            waitForRoom()
            // The caller's listener is kept now, because trtc.listener is read again below once
            // the callee screen is in the room.
            val callerRoom = trtc.listener!!
            // B's socket gets the call, and B's app rings.
            val ringing = started(CalleeActivity::class.java)
            app.memo(LoginInfo::class.java, b)
            ActivityScenario.launch<CalleeActivity>(ringing).use { callee ->
                compose.onNodeWithText("邀请您视频通话...").assertExists()
                compose.onNodeWithText("接听").performClick()
                assertEquals(CMD_ANSWERED, trtc.sentCustomCmds.last())
                // The test plays the cloud, so it hands the answer to the caller's listener
                // itself, with b's id as the sender.
                callerRoom.onRecvCustomCmdMsg(b.id.toString(), CMD_ANSWERED, 1, null)
                // Two 挂断 buttons mean both screens have reached the call.
                waitFor { shows("挂断") == 2 }
                val calleeRoom = trtc.listener!!
                // One process plays both phones and stores each one's chat under the login in use:
                // B's socket closes while A acts, and B's record arrives when it opens again.
                IMEngine.terminate()
                // terminate works asynchronously. Waiting for IDLE closes b's socket before the
                // login switches to a.
                waitFor { IMEngine.state.intValue == IMEngine.IDLE }
                app.memo(LoginInfo::class.java, a)
                val bName = socialUserDetail(b.id).getOrThrow()!!.nickname!!
                // Of the two 挂断 buttons, the one with an ancestor that also holds b's nickname is
                // on a's caller screen.
                compose.onNode(hasText("挂断") and hasAnyAncestor(hasAnyDescendant(hasText(bName)))).performClick()
                assertTrue(isFinishing(caller))
                // The caller's CMD_HANGUP is handed to the callee's listener with a's id as the
                // sender, and the callee screen must then finish.
                calleeRoom.onRecvCustomCmdMsg(a.id.toString(), CMD_HANGUP, 2, null)
                // waitForIdle inside the poll lets Compose and the main looper run the hang-up
                // before isFinishing is read.
                waitFor { compose.waitForIdle(); var done = false; callee.onActivity { done = it.isFinishing }; done }
            }
        }
        // a's store gets a type 10 message for the call, and a's chat then shows it as 通话时长 00:00.
        waitFor { ORM.singleton(app).listMessages(conversation.huihua_bianma).getOrThrow().any { it.type == 10 } }
        ActivityScenario.launch<ChatActivity>(Intent(app, ChatActivity::class.java).putExtra(ChatActivity.EXTRA_CONVERSATION, conversation)).use {
            waitFor { shows("通话时长 00:00") > 0 }
        }
        app.memo(LoginInfo::class.java, b)
        // Reconnecting as b brings in the record that arrived while b's socket was closed, so b's
        // conversation with a holds a type 10 message too.
        connectIm()
        val calleeSide = createConversation(a.id, true).getOrThrow()
        waitFor { ORM.singleton(app).listMessages(calleeSide.huihua_bianma).getOrThrow().any { it.type == 10 } }
        ActivityScenario.launch<ChatActivity>(Intent(app, ChatActivity::class.java).putExtra(ChatActivity.EXTRA_CONVERSATION, calleeSide)).use {
            waitFor { shows("通话时长 00:00") > 0 }
        }
    }

    /** A's call of [type] (1 voice, 2 video) to B, answered by B's phone: the room tells A's screen. */
    private fun connectedCall(calleeMobile: String, callerMobile: String, type: Int = 2): ActivityScenario<CallerActivity> {
        val b = login(calleeMobile)
        toggleCall(video = true, voice = true).getOrThrow()
        connectIm()
        login(callerMobile)
        CallerActivity.start(Robolectric.buildActivity(Activity::class.java).setup().get(), type, b.id)
        val caller = ActivityScenario.launch<CallerActivity>(shadowApp.nextStartedActivity)
        waitForRoom()
        trtc.listener!!.onRecvCustomCmdMsg(b.id.toString(), CMD_ANSWERED, 1, null)
        // A single 挂断 button means the caller's screen shows the connected call.
        waitFor { shows("挂断") == 1 }
        return caller
    }

    @Test
    fun inTheCallMuteSpeakerCameraMiniChatFloatingWindowAndHangUpWork() {
        val caller = connectedCall("13800007009", "13800007010")
        caller.use {
            compose.onNodeWithText("静音").performClick()
            assertTrue(trtc.isLocalAudioMuted)
            compose.onNodeWithText("扬声器已开").performClick()
            compose.onNodeWithText("扬声器已关").assertExists()
            // Pressing 扬声器已开 turns the speaker off, which routes the audio to the earpiece.
            assertEquals(TRTCCloudDef.TRTC_AUDIO_ROUTE_EARPIECE, trtc.audioRoute)
            compose.onNodeWithText("切换镜头").performClick()
            compose.waitForIdle()
            assertEquals(false, trtc.isFrontCamera)

            // The text chat button shows only after the call screen is ready, so the test waits
            // for it.
            waitFor { shows("文字聊天") > 0 }
            compose.onNodeWithText("文字聊天").performClick()
            compose.onNode(hasSetTextAction()).performTextInput("看得见吗")
            compose.onNodeWithText("发送").performClick()
            var conversationId = ""
            // The caller screen holds the conversation in an observable value, and its id is used
            // to query the store.
            caller.onActivity { conversationId = it.conversation.value!!.huihua_bianma }
            waitFor { ORM.singleton(app).listMessages(conversationId).getOrThrow().any { it.content.text == "看得见吗" } }

            // Leaving the screen during a video call shows it in a floating window.
            ShadowSettings.setCanDrawOverlays(true)
            // Dropping to STARTED pauses the call screen. With overlays allowed, that starts
            // TRTCService.
            caller.moveToState(Lifecycle.State.STARTED)
            val started = shadowApp.nextStartedService
            assertEquals(TRTCService::class.java.name, started.component?.className)
            // Only a service in the foreground keeps the process while the call is in the background.
            val service = Robolectric.buildService(TRTCService::class.java, started).create().startCommand(0, 1).get()
            assertTrue(shadowOf(service).lastForegroundNotification != null)
            caller.moveToState(Lifecycle.State.RESUMED)
            compose.onNodeWithText("挂断").performClick()
            assertTrue(isFinishing(caller))
            // Hanging up stops the service, sends CMD_HANGUP and clears the room params.
            assertEquals(TRTCService::class.java.name, shadowApp.nextStoppedService.component?.className)
            assertEquals(CMD_HANGUP, trtc.sentCustomCmds.last())
            assertEquals(null, trtc.params)
        }
    }

    @Test
    fun aConnectedVoiceCallMutesAndItsEndIsRecordedAsAVoiceCall() {
        val caller = connectedCall("13800007016", "13800007017", type = 1)
        caller.use {
            compose.onNodeWithText("静音").performClick()
            assertTrue(trtc.isLocalAudioMuted)
            var conversationId = ""
            // The conversation may not be loaded yet when the call connects, so the test polls
            // until its id is non-empty.
            waitFor { caller.onActivity { conversationId = it.conversation.value?.huihua_bianma ?: "" }; conversationId != "" }
            compose.onNodeWithText("挂断").performClick()
            // A voice call's end is stored as a type 9 message whose text begins with 通话时长.
            waitFor { ORM.singleton(app).listMessages(conversationId).getOrThrow().any { it.type == 9 && it.content.text!!.startsWith("通话时长") } }
        }
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun aRandomMatchOpensTheChatUnlessCancelled() {
        val b = login("13800007013")
        val a = login("13800007014")
        connectIm()
        // Acts as b's phone: posts an empty form to [path] with b's token and returns the raw
        // body.
        fun otherPhone(user: LoginInfo, path: String): String {
            val request = Request.Builder().url(StandInServer.apiBase + path).header("token", user.token).post(FormBody.Builder().build()).build()
            return OkHttpClient().newCall(request).execute().use { it.body!!.string() }
        }
        RandomMatchActivity.forward(Robolectric.buildActivity(Activity::class.java).setup().get())
        val first = shadowApp.nextStartedActivity
        ActivityScenario.launch<RandomMatchActivity>(first).use { matching ->
            compose.mainClock.autoAdvance = false
            waitFor { compose.mainClock.advanceTimeBy(100); StandInServer.isMatching(a.id) }
            compose.onNodeWithText("取消匹配").performClick()
            waitFor { compose.mainClock.advanceTimeBy(100); var done = false; matching.onActivity { done = it.isFinishing }; done }
        }
        // A cancelled, so B waits alone; A's next match finds B and the chat with B opens.
        assertTrue(otherPhone(b, "/api/pipei/start").contains("匹配中"))
        // The same intent starts a's match again. This time it finds b and starts ChatActivity
        // with b as to_user_id.
        ActivityScenario.launch<RandomMatchActivity>(first).use {
            var chat: Intent? = null
            waitFor { compose.mainClock.advanceTimeBy(100); chat = shadowApp.nextStartedActivity; chat != null }
            assertEquals(ChatActivity::class.java.name, chat!!.component?.className)
            assertEquals(b.id, chat!!.getParcelableExtra<Conversation>(ChatActivity.EXTRA_CONVERSATION)!!.to_user_id)
        }
        // Turns the main clock's auto-advance back on after this test stopped it.
        compose.mainClock.autoAdvance = true
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun theProfileTabTakesVideoCallsAndKeepsTheBeautySettings() {
        login("13800007015")
        shadowApp.grantPermissions(Manifest.permission.CAMERA)
        MainActivity.forward(app)
        ActivityScenario.launch<MainActivity>(shadowApp.nextStartedActivity).use {
            compose.onNodeWithText("我的").performClick()
            waitFor { shows("视频接听") > 0 }
            // Each switch is found as the toggleable node whose parent holds its label.
            compose.onNode(isToggleable() and hasParent(hasText("视频接听"))).performScrollTo().performClick()
            // The switch saves to the server and updates the stored login; is_yuyin stays 0 until
            // its own switch is pressed.
            waitFor { app.useMemo(LoginInfo::class.java)!!.is_shipin == 1 }
            assertEquals(1, getUserInfo().getOrThrow().is_shipin)
            assertEquals(0, getUserInfo().getOrThrow().is_yuyin)
            compose.onNode(isToggleable() and hasParent(hasText("语音接听"))).performScrollTo().performClick()
            waitFor { app.useMemo(LoginInfo::class.java)!!.is_yuyin == 1 }
            assertEquals(1, getUserInfo().getOrThrow().is_yuyin)

            compose.onNodeWithText("美颜设置").performScrollTo().performClick()
        }
        ActivityScenario.launch<BeautySettingsActivity>(started(BeautySettingsActivity::class.java)).use { beauty ->
            // The first slider is 美白 (whiten).
            compose.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsActions.SetProgress)).onFirst()
                .performSemanticsAction(SemanticsActions.SetProgress) { it(80f) }
            // The slider's label shows the value it was set to, 80.
            compose.onNodeWithText("80").assertExists()
            compose.onNodeWithText("保存").performClick()
            beauty.onActivity { assertTrue(it.isFinishing) }
        }
        // Saving stores ZegoBeautySettings in the memo, with whiten taken from the first slider.
        assertEquals(80, app.useMemo(ZegoBeautySettings::class.java)!!.whiten)
    }
}
