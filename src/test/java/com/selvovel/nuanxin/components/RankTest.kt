/*
 * Exercises the ranking board: its ordering, the per-row chat button, getting on at a diamond
 * cost, and refusal when the balance falls short. Users are funded through a recharge order that
 * is immediately marked paid. Checks combine on-screen positions and texts with fresh API reads
 * after the screens close. Screen positions come from semantics nodes, compared by their y in root
 * coordinates, where a smaller y is higher on the screen.
 */
package com.selvovel.nuanxin.components

import android.app.Activity
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.semantics.SemanticsActions
import androidx.test.core.app.ActivityScenario
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.selvovel.nuanxin.AppTest
import com.selvovel.nuanxin.api.rankList
import com.selvovel.nuanxin.api.rechargeIndex
import com.selvovel.nuanxin.api.rechargeSubmit
import com.selvovel.nuanxin.api.shangbang
import com.selvovel.nuanxin.api.Conversation
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import standin.StandInServer
import standin.lastOrderNo
import standin.payOrder

@RunWith(AndroidJUnit4::class)
class RankTest : AppTest() {
    private fun waitForText(text: String) = waitFor { compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    /** Logs [mobile] in with a paid recharge of option [option] (1: 60, 2: 310 diamonds). */
    private fun richUser(mobile: String, option: Int = 2) = login(mobile).also {
        // Creates the recharge order and then pays the order just created for this user, so the
        // diamonds are on the balance before the test goes on.
        rechargeSubmit(option).getOrThrow()
        StandInServer.payOrder(StandInServer.lastOrderNo(it.id)!!)
    }

    private fun y(text: String) = compose.onNodeWithText(text).fetchSemanticsNode().positionInRoot.y

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun boardListsTheLatestToGetOnFirstAndChatsWithOne() {
        // Both users get on the same way, and second does so later, so second's row is expected
        // above first's.
        val first = richUser("13800001011")
        shangbang(21).getOrThrow()
        val second = richUser("13800001012")
        shangbang(21).getOrThrow()
        // A third account views the board, so neither listed user is looking at their own entry.
        login("13800001013")
        ActivityScenario.launch(RankActivity::class.java).use {
            waitForText("女神榜单")
            compose.onNodeWithText("女神榜单").performClick()
            waitForText(second.nickname!!)
            assertTrue(y(second.nickname!!) < y(first.nickname!!))
            val letters = compose.onAllNodesWithText("Letter")
            val firstY = y(first.nickname!!)
            // Picks the Letter button whose y is closest to first's nickname, which is the button
            // in first's row. For example, buttons at y 400 and 700 with the name at 690 choose
            // the second.
            val row = letters.fetchSemanticsNodes().indices.minBy { Math.abs(letters[it].fetchSemanticsNode().positionInRoot.y - firstY) }
            letters[row].performClick()
            waitFor { shadowApp.peekNextStartedActivity() != null }
            val chat = shadowApp.nextStartedActivity
            assertEquals(ChatActivity::class.java.name, chat.component?.className)
            // getParcelableExtra(String) is deprecated from API 33, and the suppression only
            // silences that warning.
            @Suppress("DEPRECATION")
            assertEquals(first.id, chat.getParcelableExtra<Conversation>(ChatActivity.EXTRA_CONVERSATION)!!.to_user_id)
        }
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun gettingOnCostsTheBalanceAndPutsTheUserOnTheBoard() {
        val me = richUser("13800001014")
        ActivityScenario.launch(RankActivity::class.java).use { rank ->
            waitForText("加入榜单")
            compose.onNodeWithText("加入榜单").performClick()
            waitFor { shadowApp.peekNextStartedActivity() != null }
            val request = shadowApp.nextStartedActivity
            ActivityScenario.launch<GetInRankActivity>(request).use { getIn ->
                waitForText("剩余金钻： 310")
                compose.onNodeWithText("确定上榜").performClick()
                waitFor { ShadowToast.getTextOfLatestToast() == "上榜成功" }
                // Finishing the page after the toast is how it signals its result to the board.
                getIn.onActivity { assertTrue(it.isFinishing) }
            }
            // Robolectric does not pass results between separately launched scenarios, so the
            // board is handed RESULT_OK for its request by hand.
            rank.onActivity { shadowOf(it).receiveResult(request, Activity.RESULT_OK, null) }
            // Two matches of the nickname show that the user now also appears on the board after
            // the refresh.
            waitFor { compose.onAllNodesWithText(me.nickname!!).fetchSemanticsNodes().size == 2 }
        }
        // The balance falls from 310 to 210, so getting on with the default choice cost 100
        // diamonds.
        assertEquals("210", rechargeIndex().getOrThrow().userInfo!!.score)
        // The board holds only this user, so the default choice put them on board 1.
        assertEquals(listOf(me.id), rankList(1).getOrThrow().map { it.user_id })
    }

    @Test
    fun gettingOnIsRefusedPastTheBalance() {
        val me = richUser("13800001015", option = 1)
        // Opens the page directly for board 2 with only 60 diamonds, from recharge option 1.
        ActivityScenario.launch<GetInRankActivity>(GetInRankActivity.intent(app, 2)).use {
            waitForText("剩余金钻： 60")
            // Invokes the click semantics action on the first 1天 node directly, without a touch
            // gesture.
            compose.onAllNodesWithText("1天")[0].performSemanticsAction(SemanticsActions.OnClick)
            waitForText("金钻不足")
            compose.onNodeWithText("金钻不足").performSemanticsAction(SemanticsActions.OnClick)
            waitFor { ShadowToast.getTextOfLatestToast() == "钻石不足，请先充值" }
        }
        // Neither the balance nor board 2 changes, so a refused attempt charges nothing.
        assertEquals("60", rechargeIndex().getOrThrow().userInfo!!.score)
        assertTrue(rankList(2).getOrThrow().none { it.user_id == me.id })
    }
}
