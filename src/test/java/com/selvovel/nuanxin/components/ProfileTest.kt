/*
 * Drives the profile tab of the main screen and the pages it opens, checking what they show
 * against the server's data for test accounts that log in by mobile number. openProfileTab starts
 * the main activity, switches to the 我的 tab and waits for the signed-in user's ID before
 * returning. nextStarted hands over each activity the app asks to start so that the test can
 * assert it or launch it in turn. The ghost test reads pixels back from a drawn screen, so it
 * needs native graphics and a fixed screen size. It also brackets its IM connection with a
 * try/finally so that the connection is always torn down.
 */
package com.selvovel.nuanxin.components

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasClickAction
import com.selvovel.nuanxin.IMEngine
import com.selvovel.nuanxin.R
import com.selvovel.nuanxin.api.updateUserInfo
import com.selvovel.nuanxin.api.vipSubmit
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import standin.StandInServer
import standin.lastOrderNo
import standin.payOrder
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.selvovel.nuanxin.AppTest
import com.selvovel.nuanxin.api.LoginInfo
import com.selvovel.nuanxin.api.socialUserDetail
import com.selvovel.nuanxin.api.toggleFocus
import com.selvovel.nuanxin.memo
import androidx.compose.ui.test.performScrollTo
import com.selvovel.nuanxin.web.WebActivity
import org.junit.Assert.assertEquals
import org.robolectric.annotation.Config
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class ProfileTest : AppTest() {
    /**
     * Returns the scenario so that callers can close it with use. The tab is only considered ready
     * once a node reads "ID: " followed by me.id, which also shows that the stored login is me.
     */
    private fun openProfileTab(me: LoginInfo): ActivityScenario<MainActivity> {
        MainActivity.forward(app)
        // Robolectric records started intents instead of running them, so the intent that forward
        // queued is taken from the shadow app and launched by hand.
        val scenario = ActivityScenario.launch<MainActivity>(shadowApp.nextStartedActivity)
        compose.onNodeWithText("我的").performClick()
        waitFor { compose.onAllNodes(hasText("ID: ${me.id}")).fetchSemanticsNodes().isNotEmpty() }
        // Dismisses any popups only after the tab's content has loaded, so that they cannot
        // swallow the clicks the tests make next.
        closePopups()
        return scenario
    }

    private fun nextStarted(): Intent {
        // The click may start the activity after performClick returns, so this peeks without
        // consuming. It then takes the intent with nextStartedActivity, which removes it, so a
        // second call yields the next start rather than the same one.
        waitFor { shadowApp.peekNextStartedActivity() != null }
        return shadowApp.nextStartedActivity
    }

    @Test
    fun profileTabRefreshesMyCountsAndListsMyFans() {
        val me = login("13800000011")
        login("13800000012")
        // The follow is made by the second login, 0012, which is then expected to appear among
        // me's fans.
        toggleFocus(me.id).getOrThrow()
        // Restores me as the app's stored login after the second login, so that the profile tab
        // shows me's counts.
        app.memo(LoginInfo::class.java, me)
        openProfileTab(me).use {
            // The 被关注 count reaching 1 shows that the tab fetched fresh counts rather than showing
            // a stale zero.
            waitFor { compose.onAllNodes(hasText("被关注") and hasText("1")).fetchSemanticsNodes().isNotEmpty() }
            compose.onNodeWithText("被关注").performClick()
            val fans = nextStarted()
            assertEquals(V3RelatedUsersActivity::class.java.name, fans.component?.className)
            ActivityScenario.launch<V3RelatedUsersActivity>(fans).use {
                // Other users appear with their mobile masked, so 13800000012 is looked for as
                // 138****0012.
                waitFor { compose.onAllNodes(hasText("138****0012", substring = true)).fetchSemanticsNodes().isNotEmpty() }
            }
        }
    }

    @Test
    fun visitorsAreHiddenFromNonVips() {
        val me = login("13800000021")
        login("13800000022")
        // The second user opens me's detail, which the test expects to record one visit for me.
        socialUserDetail(me.id, 1).getOrThrow()
        openProfileTab(login("13800000021")).use {
            compose.onNodeWithText("看过我").performClick()
            ActivityScenario.launch<V3VisitingRecordActivity>(nextStarted()).use {
                // For a non-VIP the visitor is listed as 神秘访客, and the masked number of the real
                // visitor must not appear anywhere.
                waitFor { compose.onAllNodes(hasText("神秘访客")).fetchSemanticsNodes().isNotEmpty() }
                compose.onNodeWithText("138****0022", substring = true).assertDoesNotExist()
            }
        }
    }

    /** The colour at the middle of the status chip right of [nickname] on the home page, as the screen draws it. */
    private fun statusChipColour(page: ActivityScenario<UserMainPageActivity>, nickname: String): Int {
        // Uses the name's bounds in window pixels as the anchor from which the chip is located.
        val name = compose.onNodeWithText(nickname).fetchSemanticsNode().boundsInWindow
        var colour = 0
        page.onActivity {
            // Draws the whole decor view into a bitmap the size of the window, so that pixels can
            // be read as the screen renders them.
            val screen = Bitmap.createBitmap(it.window.decorView.width, it.window.decorView.height, Bitmap.Config.ARGB_8888)
            it.window.decorView.draw(Canvas(screen))
            val chip = it.resources.getDrawable(R.mipmap.ic_offline_chip_001, null).intrinsicWidth
            // The x coordinate is the name's right edge, plus an 8 dp gap converted to pixels,
            // plus half the chip's intrinsic width. For example, a name ending at x=300 with
            // density 2 and a 24 px chip gives 300 + 16 + 12 = 328, at the name's vertical centre.
            colour = screen.getPixel((name.right + 8 * it.resources.displayMetrics.density + chip / 2).toInt(), name.center.y.toInt())
        }
        // onActivity runs its block on the main thread before it returns, so colour holds the
        // sampled pixel here.
        return colour
    }

    /**
     * Native graphics mode is needed because draw must produce real pixels for getPixel, and the
     * fixed qualifiers keep the layout and its offsets the same on every run.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w411dp-h891dp")
    fun aGhostIsShownOfflineToHerVisitorWhoIsCountedOnHerProfile() {
        val ghost = login("13800000031")
        updateUserInfo("小隐", "", 2, emptyList()).getOrThrow()
        // Submits a one-month VIP order and marks it paid, so ghost is a VIP before the privacy
        // switch is turned on.
        vipSubmit(1).getOrThrow()
        StandInServer.payOrder(StandInServer.lastOrderNo(ghost.id)!!)
        ActivityScenario.launch(PrivacySettingsActivity::class.java).use {
            // The unlabeled buttons end with the page's five switches and its back button: 隐身模式 is the last switch.
            waitFor { compose.onAllNodes(hasText("隐身模式")).fetchSemanticsNodes().isNotEmpty() }
            val unlabeled = compose.onAllNodes(hasClickAction() and SemanticsMatcher.keyNotDefined(SemanticsProperties.Text))
            unlabeled[unlabeled.fetchSemanticsNodes().size - 2].performClick()
            // The toast confirms that the server accepted the change before the test moves on to
            // the visitor.
            waitFor { ShadowToast.getTextOfLatestToast() == "设置成功" }
        }
        // Opens the IM connection, presumably the source of online status. The finally block
        // terminates it even if an assertion fails, so that no connection is left running into
        // later tests.
        connectIm()
        try {
            login("13800000032")
            val page = Intent(app, UserMainPageActivity::class.java).putExtra("user_id", ghost.id)
            ActivityScenario.launch<UserMainPageActivity>(page).use {
                waitFor { compose.onAllNodes(hasText("小隐")).fetchSemanticsNodes().isNotEmpty() }
                // The expected colour is the pixel at the centre of the offline chip's own bitmap,
                // compared with the same point sampled on screen.
                val offline = BitmapFactory.decodeResource(app.resources, R.mipmap.ic_offline_chip_001).let { chip -> chip.getPixel(chip.width / 2, chip.height / 2) }
                assertEquals(offline, statusChipColour(it, "小隐"))
            }
        } finally {
            IMEngine.terminate()
        }
        // Logging back in as ghost, the 看过我 count must read 1, so the hidden visit was still
        // counted.
        openProfileTab(login("13800000031")).use {
            waitFor { compose.onAllNodes(hasText("看过我") and hasText("1")).fetchSemanticsNodes().isNotEmpty() }
        }
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun profileTabOpensFollowingCardsAndMoreFunctions() {
        val other = login("13700080402")
        val me = login("13700080401")
        toggleFocus(other.id).getOrThrow()
        openProfileTab(me).use {
            // Clicks the entry with the given text and returns the class name of the activity it
            // starts. Only entries in the more-functions section need scrolling into view first.
            fun opens(text: String, inMoreFunctions: Boolean = true): String {
                compose.onNodeWithText(text).apply { if (inMoreFunctions) performScrollTo() }.performClick()
                return nextStarted().component!!.className
            }
            // Waits for the following count of 1, produced by the toggleFocus above, before
            // clicking that card.
            waitFor { compose.onAllNodes(hasText("关注") and hasText("1")).fetchSemanticsNodes().isNotEmpty() }
            compose.onNode(hasText("关注") and hasText("1")).performClick()
            ActivityScenario.launch<V3RelatedUsersActivity>(nextStarted()).use {
                waitFor { compose.onAllNodes(hasText("137****0402", substring = true)).fetchSemanticsNodes().isNotEmpty() }
            }
            // The user's displayed name is the masked mobile number, and tapping it opens the
            // profile editor.
            assertEquals(ProfileEditorActivity::class.java.name, opens("137****0401", false))
            assertEquals(VipCenterActivity::class.java.name, opens("普通用户", false))
            assertEquals(WalletActivity::class.java.name, opens("金钻余额", false))
            // 我的主页 is handled apart from opens because its intent's user_id extra must also be
            // checked to equal me.id.
            compose.onNodeWithText("我的主页").performScrollTo().performClick()
            val home = nextStarted()
            assertEquals(UserMainPageActivity::class.java.name, home.component?.className)
            assertEquals(me.id, home.getIntExtra("user_id", 0))
            assertEquals(InvitingActivity::class.java.name, opens("邀请码"))
            assertEquals(WebActivity::class.java.name, opens("我要反馈"))
            // 客服中心 opens a dialog instead of an activity, so it is checked by the QR image
            // appearing and the dialog text disappearing after 关闭.
            compose.onNodeWithText("客服中心").performScrollTo().performClick()
            waitFor { compose.onAllNodes(hasContentDescription("客服二维码")).fetchSemanticsNodes().isNotEmpty() }
            compose.onNodeWithText("关闭").performClick()
            waitFor { compose.onAllNodes(hasText("扫码联系客服")).fetchSemanticsNodes().isEmpty() }
        }
    }
}
