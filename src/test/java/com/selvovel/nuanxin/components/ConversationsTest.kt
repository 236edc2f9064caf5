/*
 * Drives the conversation list and chat screens under Robolectric against the server at
 * StandInServer.apiBase. Other users' messages are posted over plain HTTP by send, so they reach
 * the app through its IM connection the way a peer's would. Each test logs in its users with the
 * receiver last. It then launches MainActivity from the intent recorded after
 * MainActivity.forward, and waits for IMEngine to reach CONNECTED before any message is sent.
 * Screen state is polled through waitFor with the shows and top helpers. The final state is
 * checked in the local store through orm.listConversations.
 */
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
import com.selvovel.nuanxin.ImTest
import com.selvovel.nuanxin.IMEngine
import com.selvovel.nuanxin.api.Conversation
import com.selvovel.nuanxin.api.LoginInfo
import com.selvovel.nuanxin.api.createConversation
import com.selvovel.nuanxin.api.httpDoSign
import java.time.LocalDate
import com.selvovel.nuanxin.memo
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import standin.StandInServer

/** The 消息 tab (V3MainTabIM): conversations from the local store, opened, pinned, deleted, cleared. */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w411dp-h891dp")
class ConversationsTest : ImTest() {
    /** What [from]'s own phone does: post a text to [to] with its token. */
    private fun send(from: LoginInfo, to: LoginInfo, text: String) {
        // The conversation key puts the smaller id first, so both sides build the same key
        // whatever the direction; for ids 7 and 3 it is "3_7".
        val form = FormBody.Builder().add("huihua_bianma", "${minOf(from.id, to.id)}_${maxOf(from.id, to.id)}")
            .add("type", "1").add("text", text).build()
        // The token header carries [from]'s credentials, so the server takes the post as coming
        // from the sender, not from the user signed in on the app.
        val request = Request.Builder().url(StandInServer.apiBase + "/api/im/sendmsg").header("token", from.token).post(form).build()
        // The call runs synchronously, and a reply without "code":1 fails the test at once; use
        // closes the response either way.
        OkHttpClient().newCall(request).execute().use { assertTrue(it.body!!.string().contains("\"code\":1")) }
    }

    /**
     * Only checks whether a node with exactly this text exists and asserts nothing, so it can be
     * polled inside waitFor.
     */
    private fun shows(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()

    /** Where [text] is on screen; a list reloading shows it nowhere for a moment. */
    private fun top(text: String) =
        compose.onAllNodesWithText(text).fetchSemanticsNodes().firstOrNull()?.boundsInRoot?.top ?: Float.NaN

    /**
     * A message that arrives while the app is backgrounded posts a notification, its tap reopens
     * the main screen, and showing the chat removes the notification.
     */
    @Test
    fun aMessageInTheBackgroundIsNotifiedAndOpeningTheChatClearsIt() {
        val b = login("13912230002")
        val a = login("13912230001")
        // Granted before launch so that the app may post notifications.
        shadowApp.grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        // Created before launch; the same conversation is handed to ChatActivity at the end.
        val conversation = createConversation(b.id, true).getOrThrow()
        // forward only starts the activity, and the shadow records the intent; launching that
        // recorded intent opens the screen as the app would.
        MainActivity.forward(app)
        ActivityScenario.launch<MainActivity>(shadowApp.nextStartedActivity).use {
            waitFor { IMEngine.state.intValue == IMEngine.CONNECTED }
            // Reporting this process as IMPORTANCE_CACHED makes the app look backgrounded to any
            // code that reads the running processes from ActivityManager.
            val background = ActivityManager.RunningAppProcessInfo(app.packageName, Process.myPid(), null)
                .apply { importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED }
            shadowOf(app.getSystemService(ActivityManager::class.java)).setProcesses(listOf(background))
            send(b, a, "在忙吗")
            waitFor { notifications.allNotifications.isNotEmpty() }
        }
        // A tap opens the main screen on its chat tab.
        val tap = shadowOf(notifications.allNotifications.single().contentIntent).savedIntent
        // The notification's PendingIntent is launched through its saved intent; single() also
        // fails the test if more than one notification was posted.
        ActivityScenario.launch<MainActivity>(tap).use {
            waitFor { shows("好友") && shows("聊天") }
        }
        // Opening the chat for the same conversation is the step that has to clear the
        // notification.
        val chat = Intent(app, ChatActivity::class.java).putExtra(ChatActivity.EXTRA_CONVERSATION, conversation)
        ActivityScenario.launch<ChatActivity>(chat).use {
            waitFor { shows("在忙吗") }
            assertTrue(notifications.allNotifications.isEmpty())
        }
    }

    /** Long-presses [text] until its menu offers [action]; a list reload restarts a press under way. */
    private fun longPressFor(text: String, action: String) =
        waitFor { shows(action) || compose.onNodeWithText(text).performTouchInput { longClick() }.let { shows(action) } }

    /**
     * Pins the older of two conversations from its long-press menu and deletes the other, then
     * checks both the screen and the store.
     */
    @Test
    fun aConversationIsPinnedToTheTopAndDeletedFromItsLongPressMenu() {
        val b = login("13912240002")
        val c = login("13912240003")
        val a = login("13912240001")
        // Signed in today, so the main screen's sign-in popup stays away from the list.
        httpDoSign(LocalDate.now().toString()).getOrThrow()
        MainActivity.forward(app)
        ActivityScenario.launch<MainActivity>(shadowApp.nextStartedActivity).use {
            waitFor { IMEngine.state.intValue == IMEngine.CONNECTED }
            send(b, a, "来自乙")
            // The first message must be stored as a conversation before the second is timed, so
            // the two arrive in a known order.
            waitFor { orm.listConversations().getOrThrow().size == 1 }
            // Messages are timed in whole seconds: 丙's is the newer one.
            val second = System.currentTimeMillis() / 1000
            // Waits into the next whole second; if second is 1000, 丙's message is sent no earlier
            // than 1001 and so has a strictly larger time.
            waitFor { System.currentTimeMillis() / 1000 > second }
            send(c, a, "来自丙")
            waitFor { orm.listConversations().getOrThrow().size == 2 }
            compose.onNodeWithText("消息").performClick()
            // The peers' names come with the list's own refresh.
            waitFor { shows("139****0002") && shows("139****0003") }
            // Newest first, and a smaller top means higher on screen; top returns NaN during a
            // reload, and any comparison with NaN is false.
            assertTrue(top("来自丙") < top("来自乙"))

            longPressFor("来自乙", "置顶")
            compose.onNodeWithText("置顶").performClick()
            // After pinning, 乙's row must rise above the newer 丙; a NaN during the reload only
            // makes waitFor try again.
            waitFor { top("来自乙") < top("来自丙") }

            longPressFor("来自丙", "删除")
            compose.onNodeWithText("删除").performClick()
            waitFor { !shows("来自丙") && shows("来自乙") }
        }
        // Only the conversation with b is left, and it is stored pinned with is_top set to 1.
        val left = orm.listConversations().getOrThrow()
        assertEquals(listOf(b.id), left.map { it.to_user_id })
        assertEquals(1, left.single().is_top)
    }
}
