/*
 * Covers the settings screen. The tests turn on one privacy switch and check both the server and
 * the stored login, empty the blacklist, see a published release through the update check, open
 * the about page, and delete an account. open clicks a settings row and returns the intent of the
 * screen it starts, which the test then launches itself. The release published for the update
 * check is withdrawn in a finally block, so that it does not reach other tests. The screen size is
 * fixed for the whole class.
 */
package com.selvovel.nuanxin.components

import android.content.Intent
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.selvovel.nuanxin.AppTest
import com.selvovel.nuanxin.api.LoginInfo
import com.selvovel.nuanxin.api.getUserInfo
import com.selvovel.nuanxin.api.toggleBlacking
import com.selvovel.nuanxin.api.usersInMyBlackList
import com.selvovel.nuanxin.useMemo
import com.selvovel.nuanxin.web.V3FuckOffActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import standin.StandInServer
import standin.publishRelease
import standin.withdrawRelease

@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w411dp-h891dp")
class SettingsTest : AppTest() {
    private fun shows(text: String) = compose.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty()

    private fun waitForToast(text: String) = waitFor { ShadowToast.getTextOfLatestToast() == text }

    private fun started(): Intent {
        waitFor { shadowApp.peekNextStartedActivity() != null }
        return shadowApp.nextStartedActivity
    }

    /** Presses the settings row [title] and gives the screen it starts. */
    private fun open(title: String): Intent {
        compose.onNodeWithText(title).performClick()
        return started()
    }

    @Test
    fun privacySwitchBlacklistAndUpdateCheckWork() {
        val other = login("13700080302")
        login("13700080301")
        toggleBlacking(other.id).getOrThrow()
        // Publishes a 9.9.9 release on the server so that the update check has something to
        // report.
        StandInServer.publishRelease("9.9.9", Int.MAX_VALUE, "新的版本")
        try {
            ActivityScenario.launch(SettingsActivity::class.java).use {
                val privacy = open("交友隐私设置")
                assertEquals(PrivacySettingsActivity::class.java.name, privacy.component?.className)
                ActivityScenario.launch<PrivacySettingsActivity>(privacy).use {
                    // The unlabeled buttons end with this page's five switches, in the order of their
                    // rows, and its back button: the third switch hides my location.
                    val unlabeled = compose.onAllNodes(hasClickAction() and SemanticsMatcher.keyNotDefined(SemanticsProperties.Text))
                    // With five switches followed by the back button, size - 1 is back and size -
                    // 2 through size - 6 are switches five to one, so size - 4 is the third
                    // switch.
                    unlabeled[unlabeled.fetchSemanticsNodes().size - 4].performClick()
                    waitForToast("设置成功")
                }
                // The setting must reach both the server and the app's stored login, and a value
                // of 1 means the switch is on.
                assertEquals(1, getUserInfo().getOrThrow().yincang_weizhi_switch)
                assertEquals(1, app.useMemo(LoginInfo::class.java)!!.yincang_weizhi_switch)

                val blacklist = open("黑名单")
                ActivityScenario.launch<BlackListActivity>(blacklist).use {
                    // The blocked user from toggleBlacking above is listed under their masked
                    // mobile.
                    waitFor { shows("137****0302") }
                    compose.onNodeWithText("移出").performClick()
                    waitForToast("已移出黑名单")
                    waitFor { shows("黑名单为空") }
                }
                assertEquals(emptyList<Int>(), usersInMyBlackList(1).getOrThrow()!!.map { it.id })

                // The page shows the installed versionName prefixed with V.
                compose.onNodeWithText("V" + app.packageManager.getPackageInfo(app.packageName, 0).versionName).assertExists()
                compose.onNodeWithText("检查更新").performClick()
                // Both the prompt and the published version number must appear.
                waitFor { shows("发现新版本") && shows("V9.9.9") }

                assertEquals(AboutUsActivity::class.java.name, open("关于我们").component?.className)
            }
        } finally {
            StandInServer.withdrawRelease()
        }
    }

    @Test
    fun deletingTheAccountLogsOutAndTheMobileStartsAfresh() {
        val me = login("13700080311")
        ActivityScenario.launch(SettingsActivity::class.java).use {
            val notice = open("注销账号")
            assertEquals(V3FuckOffActivity::class.java.name, notice.component?.className)
            ActivityScenario.launch<V3FuckOffActivity>(notice).use {
                compose.onNodeWithText("申请注销").performClick()
                compose.onNodeWithText("确定").performClick()
                // Confirming the deletion sends the app back to the launcher.
                assertEquals(LauncherActivity::class.java.name, started().component?.className)
            }
        }
        assertNull(app.useMemo(LoginInfo::class.java))
        // The stored login is cleared, and the same mobile then logs in as a new account with a
        // different id.
        assertNotEquals(me.id, login("13700080311").id)
    }
}
