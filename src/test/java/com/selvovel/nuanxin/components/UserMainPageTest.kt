/*
 * Drives UserMainPageActivity under Robolectric and Compose, logging in with different phone
 * numbers to switch the acting user between steps. Results are checked through the API calls
 * (friends, usersIFocus, usersInMyBlackList). One test has the second account send a friend
 * request from the first account's page. The first account accepts it in FriendRequestActivity,
 * both friend lists are checked, and then the friendship is removed. The other test prepares an
 * owner's profile, album and post, then follows, reports and blocks the owner as a visitor.
 * Buttons without text are found by their semantics instead.
 */
package com.selvovel.nuanxin.components

import android.content.Intent
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.selvovel.nuanxin.AppTest
import com.selvovel.nuanxin.api.LoginInfo
import com.selvovel.nuanxin.api.addPersonImage
import com.selvovel.nuanxin.api.friends
import com.selvovel.nuanxin.api.setUserInfo
import com.selvovel.nuanxin.api.createDynamic
import com.selvovel.nuanxin.api.usersIFocus
import com.selvovel.nuanxin.api.usersInMyBlackList
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.onLast
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

@RunWith(AndroidJUnit4::class)
class UserMainPageTest : AppTest() {
    /**
     * True when at least one node has the text, matched whole unless substring is set. It only
     * reads and never asserts, so callers wrap it in waitFor to poll until the page catches up.
     */
    private fun shows(text: String, substring: Boolean = false) = compose.onAllNodes(hasText(text, substring)).fetchSemanticsNodes().isNotEmpty()

    private fun waitForToast(text: String) = waitFor { ShadowToast.getTextOfLatestToast() == text }

    /**
     * Matches nodes with no Text property, which is how icon and image buttons are told apart from
     * labelled ones.
     */
    private val noText = SemanticsMatcher.keyNotDefined(SemanticsProperties.Text)

    /** The page's plain image buttons (album pages first, then follow and gift at the end). */
    private fun imageButtons() =
        compose.onAllNodes(hasClickAction() and noText and SemanticsMatcher.keyNotDefined(SemanticsProperties.Role))

    /** The toolbar's icon buttons: back, then the more-actions menu. */
    private fun iconButtons() = compose.onAllNodes(hasClickAction() and noText and SemanticsMatcher.keyIsDefined(SemanticsProperties.Role))

    /**
     * Puts the id under user_id for the activity to read, runs block while the page is open,
     * closes the scenario through use and returns block's value.
     */
    private fun <T> onHomePageOf(userId: Int, block: () -> T): T {
        val intent = Intent(app, UserMainPageActivity::class.java).putExtra("user_id", userId)
        return ActivityScenario.launch<UserMainPageActivity>(intent).use { block() }
    }

    @Test
    fun acceptedFriendRequestMakesBothFriends() {
        // Each login replaces the session, so after both calls the second account is the one
        // visiting the first account's page.
        val first = login("13800000111")
        val second = login("13800000112")
        onHomePageOf(first.id) {
            waitFor { shows("加好友") }
            compose.onNodeWithText("加好友").performClick()
            waitFor { ShadowToast.getTextOfLatestToast() == "好友申请已发送!" }
        }
        // Switches back to the first account to accept the request the second account sent.
        login("13800000111")
        ActivityScenario.launch(FriendRequestActivity::class.java).use {
            // The requester is listed with a masked number, 138****0112.
            waitFor { shows("138****0112") }
            compose.onNodeWithText("同意").performClick()
            waitFor { shows("已添加") }
        }
        // Friendship is two-sided: each account's list holds only the other account.
        assertEquals(listOf(second.id), friends().getOrThrow()!!.map { it.id })
        login("13800000112")
        assertEquals(listOf(first.id), friends().getOrThrow()!!.map { it.id })
        // Still logged in as the second account, whose view of the first account's page now offers
        // 删除好友.
        onHomePageOf(first.id) {
            waitFor { shows("删除好友") }
            compose.onNodeWithText("删除好友").performClick()
            waitFor { shows("加好友") }
        }
        // Once the friend is deleted, the page goes back to offering 加好友 and this account's list
        // is empty.
        assertEquals(emptyList<Int>(), friends().getOrThrow()!!.map { it.id })
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun othersSeeInfoAlbumAndPostsAndCanFollowReportAndBlock() {
        val owner = login("13700080001")
        // Tags set as a list are shown joined with 、, as the assertion below expects.
        setUserInfo(owner.copy(nickname = "林间小鹿", biaoqian = listOf("旅行", "美食"))).getOrThrow()
        addPersonImage("/uploads/a.png").getOrThrow()
        addPersonImage("/uploads/b.png").getOrThrow()
        createDynamic("今天去爬山了", emptyList()).getOrThrow()
        login("13700080002")
        onHomePageOf(owner.id) {
            // Waits for the nickname, the post text and 1/2 together, because the two album images
            // and the post arrive independently.
            waitFor { shows("林间小鹿") && shows("今天去爬山了", substring = true) && shows("1/2") }
            assertTrue(shows("旅行、美食"))
            waitFor { imageButtons().fetchSemanticsNodes().size >= 2 }
            // Taken in one look, as the album may compose more pages meanwhile: follow is next to last
            val buttons = imageButtons().fetchSemanticsNodes()
            // Fires the stored node's OnClick action directly on the UI thread instead of using
            // performClick, so the click goes to the button taken in the snapshot.
            compose.runOnIdle { buttons[buttons.size - 2].config[SemanticsActions.OnClick].action!!() }
            // Polls the server until the owner is on the first page of the users this account
            // follows.
            waitFor { usersIFocus(1).getOrThrow().data.orEmpty().any { it.id == owner.id } }
            // The page's HUD, a plain clickable cover, is gone again
            waitFor { imageButtons().fetchSemanticsNodes().size == buttons.size }

            // The last icon button opens the more-actions menu.
            iconButtons().onLast().performClick()
            waitFor { shows("举报") }
            compose.onNodeWithText("举报").performClick()
            // The menu item starts ReportActivity. Robolectric only records that start, so the
            // intent is taken and launched by hand.
            val report = shadowApp.nextStartedActivity
            assertEquals(ReportActivity::class.java.name, report.component?.className)
            ActivityScenario.launch<ReportActivity>(report).use { scenario ->
                compose.onNodeWithText("提交").performClick()
                // Submitting with no reason selected is refused with a toast.
                waitForToast("请选择举报原因")
                compose.onNodeWithText("骚扰辱骂").performClick()
                compose.onNodeWithText("提交").performClick()
                waitForToast("举报已提交，我们会尽快处理")
                // isFinishing is read inside onActivity, which is where the scenario hands out the
                // activity.
                var finishing = false
                scenario.onActivity { finishing = it.isFinishing }
                assertTrue(finishing)
            }

            iconButtons().onLast().performClick()
            waitFor { shows("拉黑") }
            compose.onNodeWithText("拉黑").performClick()
            waitForToast("操作成功")
        }
        // Blocking from the menu puts the owner on the visitor's blacklist.
        assertEquals(listOf(owner.id), usersInMyBlackList(1).getOrThrow()!!.map { it.id })
    }
}
