/*
 * Tests the family (家族) screens by first setting up users, a family and money through the api
 * calls and StandInServer helpers, then opening the activities the app would start and checking
 * what they show. The api calls take no user argument, so the order of the login calls decides who
 * applies, pays and views. A click queues an Intent in the shadow application, nextStarted takes
 * it, and ActivityScenario.launch opens it. Icon-only buttons have no label, so they are found by
 * position: the clickable node with no text whose height is nearest a known label.
 */
package com.selvovel.nuanxin.components

import android.content.Intent
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.SemanticsNodeInteractionCollection
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.core.app.ActivityScenario
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.selvovel.nuanxin.AppTest
import com.selvovel.nuanxin.api.addWithdrawAccount
import com.selvovel.nuanxin.api.applyJoinFamily
import com.selvovel.nuanxin.api.rechargeSubmit
import com.selvovel.nuanxin.api.withdrawAccountList
import com.selvovel.nuanxin.api.withdrawSubmit
import com.selvovel.nuanxin.api.httpDoSign
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import standin.StandInServer
import standin.addFamily
import standin.approveFamilyApplication
import standin.lastOrderNo
import standin.payOrder
import java.time.LocalDate
import java.time.YearMonth
import kotlin.math.abs

@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w411dp-h891dp")
class FamilyTest : AppTest() {
    /**
     * Uses onAllNodesWithText because it returns an empty list while the text is absent, where
     * onNodeWithText would fail at once. Text must match exactly, not as a substring.
     */
    private fun waitForText(text: String) = waitFor { compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    /**
     * Peeking leaves the queue as it is, so the wait can poll. Reading nextStartedActivity then
     * removes the Intent, and the next call waits for a new one.
     */
    private fun nextStarted(): Intent {
        waitFor { shadowApp.peekNextStartedActivity() != null }
        return shadowApp.nextStartedActivity
    }

    /**
     * onNodeWithText fails unless exactly one node shows the text. The y coordinate is taken in
     * root coordinates, so nodes in different containers can be compared.
     */
    private fun y(text: String) = compose.onNodeWithText(text).fetchSemanticsNode().positionInRoot.y

    /** Of [nodes], the one nearest in height to the node showing [text]. */
    private fun SemanticsNodeInteractionCollection.nearest(text: String) =
        get(fetchSemanticsNodes().indices.minBy { abs(get(it).fetchSemanticsNode().positionInRoot.y - y(text)) })

    /**
     * Matches both nodes with no Text property and nodes whose texts are all empty: orEmpty turns
     * a missing list into an empty one, and all on an empty list is true.
     */
    private val noText = SemanticsMatcher("shows no text") { node ->
        node.config.getOrNull(SemanticsProperties.Text).orEmpty().all { it.isEmpty() }
    }

    /**
     * Recharge options are chosen by number, and the order is paid at once so the balance changes
     * before the screens are opened. The !! fails the test if the user has no order.
     */
    private fun paidRecharge(userId: Int, option: Int) {
        rechargeSubmit(option).getOrThrow()
        StandInServer.payOrder(StandInServer.lastOrderNo(userId)!!)
    }

    @Test
    fun withoutAFamilyTheProfileOpensTheFamiliesToApplyOnce() {
        val owner = login("13800001031")
        StandInServer.addFamily("星光家族", owner.id)
        login("13800001032")
        httpDoSign(LocalDate.now().toString()).getOrThrow()
        // forward only queues the Intent; nextStarted below picks it up to launch MainActivity.
        MainActivity.forward(app)
        ActivityScenario.launch<MainActivity>(nextStarted()).use {
            compose.onNodeWithText("我的").performClick()
            waitForText("家族公会")
            // performScrollTo brings the entry into view before the click, in case it sits below
            // the fold.
            compose.onNodeWithText("家族公会").performScrollTo().performClick()
        }
        ActivityScenario.launch<V3FamilyActivity>(nextStarted()).use {
            waitForText("星光家族")
            // A user with no family also sees 人工客服 here; the owner's page checks that it is
            // absent.
            compose.onNodeWithText("会长: ${owner.nickname}").assertExists()
            compose.onNodeWithText("人工客服").assertExists()
            // The icon beside the family's name is its apply button.
            compose.onAllNodes(hasClickAction() and noText).nearest("星光家族").performClick()
            waitFor { ShadowToast.getTextOfLatestToast() == "申请成功，请耐心等待审核" }
            // A second press on the same family gets the already-applied toast instead of a second
            // application.
            compose.onAllNodes(hasClickAction() and noText).nearest("星光家族").performClick()
            waitFor { ShadowToast.getTextOfLatestToast() == "已申请，请耐心等待审核" }
        }
    }

    @Test
    fun theOwnerSeesTheFamilyHomeAndTheMoneyFlowOfOneMember() {
        val owner = login("13800001033")
        paidRecharge(owner.id, 1)
        // addFamily returns the family id that applyJoinFamily below needs.
        val familyId = StandInServer.addFamily("晨曦家族", owner.id)
        val member = login("13800001034")
        applyJoinFamily(familyId).getOrThrow()
        // The application is approved by the member's id, so the member counts toward the 2人 shown
        // later.
        StandInServer.approveFamilyApplication(member.id)
        paidRecharge(member.id, 2)
        addWithdrawAccount(2, null, "member@example.com", "王五").getOrThrow()
        // withdrawAccountList must hold exactly one account, or single() fails.
        withdrawSubmit(withdrawAccountList().getOrThrow().single().id, 1).getOrThrow()
        // Logging in as the owner again makes the owner the viewer of the screens below.
        login("13800001033")

        ActivityScenario.launch(V3FamilyActivity::class.java).use {
            waitForText("晨曦家族")
            waitForText("￥36.00")
            compose.onNodeWithText("￥10.00").assertExists()
            compose.onNodeWithText("2人").assertExists()
            // 人工客服 is shown only to users who are not in a family.
            compose.onNodeWithText("人工客服").assertDoesNotExist()
            // On the owner's page, the icon next to the family name opens the money-flow detail.
            compose.onAllNodes(hasClickAction() and noText).nearest("晨曦家族").performClick()
        }
        val detail = nextStarted()
        assertEquals(V3FamilyFlowEventDetailActivity::class.java.name, detail.component?.className)
        ActivityScenario.launch<V3FamilyFlowEventDetailActivity>(detail).use { scenario ->
            waitForText("￥46.00")
            // The owner's nickname is in the list at first; its disappearance below shows that the
            // member filter took effect.
            waitFor { compose.onAllNodesWithText(owner.nickname!!).fetchSemanticsNodes().isNotEmpty() }
            // Month number without a leading zero, so month 3 of year Y gives "Y年3月".
            val month = YearMonth.now().let { "${it.year}年${it.monthValue}月" }
            val monthY = y(month)
            val header = compose.onAllNodes(hasClickAction() and noText)
            // Keeps the clickable, text-free nodes within 4 px of the month label's height, and
            // the rightmost of these is the member button. maxBy throws if none is on that row.
            val memberButton = header.fetchSemanticsNodes().withIndex()
                .filter { abs(it.value.positionInRoot.y - monthY) < 4f }.maxBy { it.value.positionInRoot.x }.index
            header[memberButton].performClick()
            val pick = nextStarted()
            ActivityScenario.launch<V3FamilyMemberPickerActivity>(pick).use { picker ->
                val row = hasClickAction() and hasText(member.nickname!!)
                waitFor { compose.onAllNodes(row).fetchSemanticsNodes().isNotEmpty() }
                compose.onNode(row).performClick()
                // The picker's setResult values are read from its shadow and delivered to the
                // detail activity against the same pick Intent that opened it.
                picker.onActivity { activity ->
                    val result = shadowOf(activity)
                    scenario.onActivity { shadowOf(it).receiveResult(pick, result.resultCode, result.resultIntent) }
                }
            }
            waitFor { compose.onAllNodesWithText(owner.nickname!!).fetchSemanticsNodes().isEmpty() }
            // After filtering, the member's totals show ￥30.00 and ￥10.00 in place of the ￥46.00
            // seen for everyone.
            compose.onNodeWithText("￥30.00").assertExists()
            compose.onNodeWithText("￥10.00").assertExists()
        }
    }
}
