/*
 * Tests the app's translucent overlay pages, namely the red packet, the login-expired dialog, the
 * balance prompt and the share sheet, together with push handling. Each test triggers the overlay,
 * takes its recorded start intent, launches it and works the dialog. It then checks the server
 * state or the started page. Push tests steer the app's foreground state through the process list
 * reported by ActivityManager and read notifications from the shadow NotificationManager. After
 * each test the IM engine is terminated and the test waits for it to report IDLE, so the next test
 * starts without a live connection.
 */
package com.selvovel.nuanxin.components

import android.Manifest
import android.app.Activity
import android.app.ActivityManager
import android.app.NotificationManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Process
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasAnyDescendant
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.ext.junit.runners.AndroidJUnit4
import cn.jpush.android.api.JPushInterface
import com.selvovel.nuanxin.AppTest
import com.selvovel.nuanxin.IMEngine
import com.selvovel.nuanxin.MyJPushReceiver
import com.selvovel.nuanxin.api.LoginInfo
import com.selvovel.nuanxin.api.createDynamic
import com.selvovel.nuanxin.api.rechargeIndex
import com.selvovel.nuanxin.api.userDynamics
import com.selvovel.nuanxin.useMemo
import com.selvovel.nuanxin.web.WebActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import standin.StandInServer
import standin.sendHongbao

@RunWith(AndroidJUnit4::class)
class TranslucentActivityTest : AppTest() {
    @After
    fun closeSocket() {
        IMEngine.terminate()
        waitFor { IMEngine.state.intValue == IMEngine.IDLE }
    }

    private fun waitForText(text: String) = waitFor { compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    private fun launchMain(): ActivityScenario<MainActivity> {
        MainActivity.forward(app)
        return ActivityScenario.launch(started(MainActivity::class.java))
    }

    private fun inBackground(background: Boolean) {
        // A single process entry for this app whose importance marks it as cached (background) or
        // foreground.
        val state = ActivityManager.RunningAppProcessInfo(app.packageName, Process.myPid(), null).apply {
            importance = if (background) ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED
            else ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
        }
        // From here on, any code that reads the running app processes sees this entry.
        shadowOf(app.getSystemService(ActivityManager::class.java)).setProcesses(listOf(state))
    }

    /**
     * Reads the push alias kept in the cn.jpush.android preferences, and returns null when none is
     * stored.
     */
    private fun jpushAlias() = app.getSharedPreferences("cn.jpush.android", Context.MODE_PRIVATE).getString("alias", null)

    @Test
    fun aRedPacketPushedByTheServerIsShownAndGrabbed() {
        login("13800001301")
        launchMain().use {
            // The packet is sent only once IM reports CONNECTED, so that the client is connected
            // when it arrives.
            waitFor { IMEngine.state.intValue == IMEngine.CONNECTED }
            StandInServer.sendHongbao(10, 1, "恭喜发财，大吉大利")
            ActivityScenario.launch<TranslucentActivity>(started(TranslucentActivity::class.java)).use {
                waitForText("恭喜发财，大吉大利")
                // The packet's tap button is the lowest clickable of its page (the close button sits top right)
                val onPage = hasClickAction() and hasAnyAncestor(hasAnyDescendant(hasText("恭喜发财，大吉大利")))
                val nodes = compose.onAllNodes(onPage).fetchSemanticsNodes()
                // Of the clickables on the packet's page, the one whose top edge is largest sits
                // lowest, and it is clicked.
                compose.onAllNodes(onPage)[nodes.indices.maxBy { nodes[it].boundsInRoot.top }].performClick()
                // The amount 10 sent by the server shows as 10.00水晶 and then appears as a balance
                // of "10" below.
                waitForText("10.00水晶")
            }
        }
        assertEquals("10", rechargeIndex().getOrThrow().userInfo!!.score)
    }

    @Test
    fun aPushedMessageIsAnnouncedOnlyInTheBackgroundAndTheAliasFollowsTheLogin() {
        val user = login("13800001305")
        shadowApp.grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        // The broadcast is aimed explicitly at the app's receiver, with a message payload for an
        // IM conversation.
        val push = Intent(JPushInterface.ACTION_MESSAGE_RECEIVED)
            .setComponent(ComponentName(app, MyJPushReceiver::class.java))
            .putExtra(JPushInterface.EXTRA_MESSAGE, """{"action":"im","id":7,"conversation_id":"c_10001_10002"}""")
        launchMain().use {
            // The alias is set to the user id once the main screen runs with that login.
            waitFor { jpushAlias() == user.id.toString() }
            inBackground(false)
            app.sendBroadcast(push)
            // The condition is immediately true, so this only lets a second pass to give the
            // foreground broadcast time to post anything.
            waitFor(1000) { true }
            assertEquals(0, notifications.allNotifications.size)
            inBackground(true)
            app.sendBroadcast(push)
            waitFor { notifications.allNotifications.isNotEmpty() }
            // The notification text is read from the android.text extra, which is the standard key
            // for a notification's text.
            assertEquals("您收到了一条新消息", notifications.allNotifications[0].extras.getString("android.text"))
        }
        LauncherActivity.logout(app)
        // Logging out clears the stored alias.
        assertNull(jpushAlias())
    }

    @Test
    fun theLoginExpiredDialogLogsOut() {
        login("13800001306")
        LoginExpired.start(app)
        ActivityScenario.launch<TranslucentActivity>(started(TranslucentActivity::class.java)).use {
            waitForText("您的登录已过期，请重新登录")
            compose.onNodeWithText("确定").performClick()
            started(LauncherActivity::class.java)
        }
        assertNull(app.useMemo(LoginInfo::class.java))
    }

    @Test
    fun lackOfBalanceLeadsToTheRechargePage() {
        login("13800001307")
        // The balance prompt is started from a real Activity, so a plain one is built and set up
        // with Robolectric.
        LackOfBalance.start(Robolectric.buildActivity(Activity::class.java).setup().get())
        ActivityScenario.launch<TranslucentActivity>(started(TranslucentActivity::class.java)).use {
            waitForText("您的钻石不足，请先充值！")
            compose.onNodeWithText("确定").performClick()
            // Confirming opens the web page whose title extra is 充值钻石.
            assertEquals("充值钻石", started(WebActivity::class.java).getStringExtra("title"))
        }
    }

    @Test
    fun theShareSheetCountsTheShareAndCopiesTheLink() {
        val user = login("13800001308")
        createDynamic("分享一下今天的心情", emptyList()).getOrThrow()
        val dynamic = userDynamics(user.id).getOrThrow().data!!.first()
        Share.shareDynamic(app, dynamic)
        ActivityScenario.launch<TranslucentActivity>(started(TranslucentActivity::class.java)).use {
            // friend, circle, copy link: left to right
            waitFor { compose.onAllNodes(hasClickAction()).fetchSemanticsNodes().size >= 3 }
            val nodes = compose.onAllNodes(hasClickAction()).fetchSemanticsNodes()
            // The rightmost clickable, the one with the greatest left edge, is copy link.
            compose.onAllNodes(hasClickAction())[nodes.indices.maxBy { nodes[it].boundsInRoot.left }].performClick()
            waitFor { ShadowToast.getTextOfLatestToast() == "链接已复制！" }
        }
        // Copying the link counts as one share on the dynamic.
        assertEquals(1, userDynamics(user.id).getOrThrow().data!!.first().fenxiang_num)
    }
}
