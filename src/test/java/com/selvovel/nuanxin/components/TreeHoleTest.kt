/*
 * Tests the tree-hole feature. VIPs can let anonymous publishers be unlocked, the settings are
 * saved when the page is left, and viewers unlock a publisher by sending the asked gift. becomeVip
 * pays for VIP and stores the refreshed user, so that the screens see the VIP state. Results on
 * screen are cross-checked with the settings and dynamics APIs, and loading waits allow up to 30
 * seconds. noText matches only nodes with no Text property, which singles out icon-only buttons
 * such as the locked avatar.
 */
package com.selvovel.nuanxin.components

import android.content.Intent
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.selvovel.nuanxin.AppTest
import com.selvovel.nuanxin.api.DYNAMIC_SCENE_TREE_HOLE
import com.selvovel.nuanxin.api.LoginInfo
import com.selvovel.nuanxin.api.createDynamic
import com.selvovel.nuanxin.api.dynamics
import com.selvovel.nuanxin.api.fetchTreeHoleSettings
import com.selvovel.nuanxin.api.getUserInfo
import com.selvovel.nuanxin.api.rechargeSubmit
import com.selvovel.nuanxin.api.saveTreeHoleSettings
import com.selvovel.nuanxin.api.vipSubmit
import com.selvovel.nuanxin.memo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.shadows.ShadowToast
import standin.StandInServer
import standin.lastOrderNo
import standin.payOrder

@RunWith(AndroidJUnit4::class)
class TreeHoleTest : AppTest() {
    /**
     * Substring matching lets this find text that sits inside longer strings.
     */
    private fun shows(text: String) = compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()

    private val noText = SemanticsMatcher("has no text") { SemanticsProperties.Text !in it.config }

    /** Buys a month of VIP, paid, and stores the fresh login as the app does. */
    private fun becomeVip(user: LoginInfo) {
        vipSubmit(1).getOrThrow()
        StandInServer.payOrder(StandInServer.lastOrderNo(user.id)!!)
        // Stores the refreshed user rather than the older login, so the app's stored login carries
        // the VIP status.
        app.memo(LoginInfo::class.java, getUserInfo().getOrThrow())
    }

    @Test
    fun unlockSettingsAreForVipsAndSavedOnLeaving() {
        val a = login("13933330011")
        // The switch is the clickable that sits beside the unlock label.
        val unlockSwitch = hasClickAction() and hasAnySibling(hasText("允许查看过期或者不显示ID"))
        ActivityScenario.launch<TreeHoleSettingActivity>(Intent(app, TreeHoleSettingActivity::class.java)).use {
            compose.onNode(unlockSwitch).performClick()
            // A non-VIP who flips the switch is offered 开通VIP, which leads to the VIP centre.
            compose.onNodeWithText("开通VIP").performClick()
            waitFor { shadowApp.peekNextStartedActivity()?.component?.className == VipCenterActivity::class.java.name }
        }
        // Nothing was saved for the non-VIP, so is_yunxu stays 0.
        assertEquals(0, fetchTreeHoleSettings().getOrThrow().is_yunxu)

        becomeVip(a)
        ActivityScenario.launch<TreeHoleSettingActivity>(Intent(app, TreeHoleSettingActivity::class.java)).use {
            // Switched on once the settings have come: the gift prices show, the first gift chosen.
            waitFor(30_000) {
                if (!shows("设置礼物")) compose.onNode(unlockSwitch).performClick()
                shows("设置礼物") && shows("1314")
            }
        }
        // Saving happens on leaving the page, so the test polls the server until is_yunxu reads 1.
        waitFor { fetchTreeHoleSettings().getOrThrow().is_yunxu == 1 }
        // With no other choice made, the first gift is the one saved, which is id 1.
        assertEquals(1, fetchTreeHoleSettings().getOrThrow().required_gift_id)
    }

    @Test
    fun theAskedGiftUnlocksAnAnonymousPublisher() {
        val a = login("13933330012")
        becomeVip(a)
        // Publisher a allows unlocking and asks for gift 2 before posting to the tree hole.
        saveTreeHoleSettings(mapOf("is_yunxu" to "1", "required_gift_id" to "2")).getOrThrow()
        createDynamic("想找人聊聊", emptyList(), scene = DYNAMIC_SCENE_TREE_HOLE, childSceneId = 1).getOrThrow()

        val b = login("13933330013")
        ActivityScenario.launch<TreeHoleActivity>(Intent(app, TreeHoleActivity::class.java)).use {
            waitFor(30_000) { shows("想找人聊聊") }
            // The post must not reveal a's nickname before it is unlocked.
            assertFalse(shows(a.nickname!!))
            // the publisher's locked avatar: the card's first clickable without a text
            val lockedAvatar = hasClickAction() and noText and hasAnyAncestor(hasText("想找人聊聊", substring = true))
            compose.onAllNodes(lockedAvatar).onFirst().performClick()
            waitFor(30_000) { shows("需要赠送「爱心」(10钻石)才能查看Ta的主页") }
            // without diamonds the gift fails and the publisher stays hidden
            compose.onNodeWithText("赠送并查看").performClick()
            waitFor { ShadowToast.getTextOfLatestToast() == "余额不足，请先充值" }
            // While the publisher is locked the API returns user_id 0, so the failed gift revealed
            // nothing.
            assertEquals(0, dynamics(DYNAMIC_SCENE_TREE_HOLE, page = 1).getOrThrow().data.single().user_id)

            // Recharge option 1 gives 60 diamonds, paid on b's latest order, which covers the
            // 10-diamond gift.
            rechargeSubmit(1).getOrThrow()
            StandInServer.payOrder(StandInServer.lastOrderNo(b.id)!!)
            compose.onNodeWithText("赠送并查看").performClick()
            waitFor { shadowApp.peekNextStartedActivity()?.component?.className == UserMainPageActivity::class.java.name }
            // Unlocking opens a's home page.
            assertEquals(a.id, shadowApp.nextStartedActivity.getIntExtra("user_id", 0))
        }
        val seen = dynamics(DYNAMIC_SCENE_TREE_HOLE, page = 1).getOrThrow().data.single()
        assertEquals(a.id, seen.user_id)
        assertEquals(a.nickname, seen.user_info?.nickname)
        // The balance is 60 minus the 10-diamond gift, which leaves 50.
        assertEquals(50f, getUserInfo().getOrThrow().score)
    }
}
