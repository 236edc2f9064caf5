package com.selvovel.nuanxin.components

import android.Manifest
import android.app.ActivityManager
import android.app.NotificationManager
import android.content.Intent
import android.os.Process
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasAnyDescendant
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.test.core.app.ActivityScenario
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.selvovel.nuanxin.AppTest
import com.selvovel.nuanxin.IMEngine
import com.selvovel.nuanxin.api.Conversation
import com.selvovel.nuanxin.api.LoginInfo
import com.selvovel.nuanxin.api.createConversation
import com.selvovel.nuanxin.memo
import com.selvovel.nuanxin.orm.ORM
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import standin.StandInServer

/** The 消息 tab (V3MainTabIM): conversations from the local store, opened, pinned, deleted, cleared. */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w411dp-h891dp")
class ConversationsTest : AppTest() {
    private val orm get() = ORM.singleton(app)

    @Before
    fun forgetStores() {
        (ORM::class.java.getDeclaredField("instances").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
    }

    @After
    fun closeSocket() {
        IMEngine.terminate()
        waitFor { IMEngine.state.intValue == IMEngine.IDLE }
    }

    /** What [from]'s own phone does: post a text to [to] with its token. */
    private fun send(from: LoginInfo, to: LoginInfo, text: String) {
        val form = FormBody.Builder().add("huihua_bianma", "${minOf(from.id, to.id)}_${maxOf(from.id, to.id)}")
            .add("type", "1").add("text", text).build()
        val request = Request.Builder().url(StandInServer.apiBase + "/api/im/sendmsg").header("token", from.token).post(form).build()
        OkHttpClient().newCall(request).execute().use { assertTrue(it.body!!.string().contains("\"code\":1")) }
    }

    private fun shows(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()

    /** Where [text] is on screen; a list reloading shows it nowhere for a moment. */
    private fun top(text: String) =
        compose.onAllNodesWithText(text).fetchSemanticsNodes().firstOrNull()?.boundsInRoot?.top ?: Float.NaN

    @Test
    fun aMessageInTheBackgroundIsNotifiedAndOpeningTheChatClearsIt() {
        val b = login("13912230002")
        val a = login("13912230001")
        shadowApp.grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        val conversation = createConversation(b.id, true).getOrThrow()
        MainActivity.forward(app)
        ActivityScenario.launch<MainActivity>(shadowApp.nextStartedActivity).use {
            waitFor { IMEngine.state.intValue == IMEngine.CONNECTED }
            val background = ActivityManager.RunningAppProcessInfo(app.packageName, Process.myPid(), null)
                .apply { importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED }
            shadowOf(app.getSystemService(ActivityManager::class.java)).setProcesses(listOf(background))
            send(b, a, "在忙吗")
            waitFor { notifications.allNotifications.isNotEmpty() }
        }
        // A tap opens the main screen on its chat tab.
        val tap = shadowOf(notifications.allNotifications.single().contentIntent).savedIntent
        ActivityScenario.launch<MainActivity>(tap).use {
            waitFor { shows("好友") && shows("聊天") }
        }
        val chat = Intent(app, ChatActivity::class.java).putExtra(ChatActivity.EXTRA_CONVERSATION, conversation)
        ActivityScenario.launch<ChatActivity>(chat).use {
            waitFor { shows("在忙吗") }
            assertTrue(notifications.allNotifications.isEmpty())
        }
    }
}
