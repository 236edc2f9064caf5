package com.selvovel.nuanxin.components

import android.Manifest
import android.os.Looper
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import android.app.Activity
import androidx.test.core.app.ActivityScenario
import org.robolectric.Robolectric
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.selvovel.nuanxin.AppTest
import com.selvovel.nuanxin.IMEngine
import com.selvovel.nuanxin.api.LoginInfo
import com.selvovel.nuanxin.api.createConversation
import com.selvovel.nuanxin.api.startCall
import com.selvovel.nuanxin.api.toggleCall
import com.selvovel.nuanxin.memo
import com.selvovel.nuanxin.orm.ORM
import com.tencent.trtc.TRTCCloud
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

/**
 * Both apps run in this one process: the test switches the stored login between them, and plays the
 * TRTC cloud, which carries one side's room commands to the other.
 */
@RunWith(AndroidJUnit4::class)
class CallTest : AppTest() {

    private fun connectIm() {
        if (IMEngine.state.intValue != IMEngine.IDLE) {
            IMEngine.terminate()
            waitFor { IMEngine.state.intValue == IMEngine.IDLE }
        }
        IMEngine.v2Launch(app)
        waitFor { IMEngine.state.intValue == IMEngine.CONNECTED }
    }

    private val trtc get() = TRTCCloud.sharedInstance(app)


    private fun isFinishing(s: ActivityScenario<CallerActivity>): Boolean {
        var finishing = false
        s.onActivity { finishing = it.isFinishing }
        return finishing
    }

    private fun waitForRoom(): Int {
        waitFor { trtc.params != null }
        return trtc.params!!.roomId
    }

    @Test
    fun aCalleeWhoTakesNoVideoCallsIsNotRung() {
        val b = login("13800007003")
        val a = login("13800007004")
        val refusal = startCall(b.id, 2)
        assertEquals("对方未开启视频通话", refusal.exceptionOrNull()?.message)
        app.memo(LoginInfo::class.java, b)
        toggleCall(voice = true).getOrThrow()
        app.memo(LoginInfo::class.java, a)
        // B takes voice calls now, but has no socket open.
        assertEquals("对方不在线，请稍后再拨", startCall(b.id, 1).exceptionOrNull()?.message)
    }

    @Test
    fun rejectingTellsTheRoomAndRecordsNoCall() {
        val b = login("13800007005")
        toggleCall(voice = true).getOrThrow()
        connectIm()
        val a = login("13800007006")
        val conversation = createConversation(b.id, true).getOrThrow()
        val roomId = startCall(b.id, 1).getOrThrow().tonghua_id
        waitFor { shadowApp.peekNextStartedActivity() != null }
        val calleeIntent = shadowApp.nextStartedActivity
        assertEquals(roomId, calleeIntent.getIntExtra("room_id", 0))
        app.memo(LoginInfo::class.java, b)
        ActivityScenario.launch<CalleeActivity>(calleeIntent).use { callee ->
            compose.onNodeWithText("邀请您语音通话...").assertExists()
            compose.onNodeWithText("拒绝").performClick()
            compose.waitForIdle()
            assertEquals(CMD_HANGUP, trtc.sentCustomCmds.last())
            callee.onActivity { assertTrue(it.isFinishing) }
        }
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(ORM.singleton(app).listMessages(conversation.huihua_bianma).getOrThrow().none { it.type == 9 })
    }
}
