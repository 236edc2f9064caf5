/*
 * Tests the daily sign-in flow: the calendar, the rules dialog and the sign button in
 * DailySigningActivity, the refusal of a second sign on the same day, and the sign-in popup on the
 * home tab. generateCalendarData is also tested directly. Each UI test polls the compose tree with
 * waitFor and then confirms the outcome through signs or DailySigningRequest.
 */
package com.selvovel.nuanxin.components

import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.semantics.SemanticsActions
import androidx.test.core.app.ActivityScenario
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.selvovel.nuanxin.AppTest
import com.selvovel.nuanxin.api.httpDoSign
import com.selvovel.nuanxin.api.rechargeIndex
import com.selvovel.nuanxin.api.signs
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import java.time.LocalDate

@RunWith(AndroidJUnit4::class)
class DailySigningTest : AppTest() {
    /**
     * Polls until at least one node shows exactly [text].
     */
    private fun waitForText(text: String) = waitFor { compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    private fun launchSigning() = ActivityScenario.launch(DailySigningActivity::class.java)

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun calendarShowsTodaysRewardTheRulesAndSignsToday() {
        login("13800001005")
        launchSigning().use { scenario ->
            waitForText("今日")
            compose.onAllNodesWithText("+5").fetchSemanticsNodes().isNotEmpty().let(::assertTrue)
            // Picks the clickable next to the 金钻0 label that is not the 立即签到 button; tapping it
            // opens the 签到规则 dialog.
            compose.onNode(hasClickAction() and hasAnySibling(hasText("金钻0")) and !hasText("立即签到")).performClick()
            waitForText("签到规则")
            compose.onNodeWithText("我知道了").performClick()
            waitFor { compose.onAllNodesWithText("签到规则").fetchSemanticsNodes().isEmpty() }
            compose.onNodeWithText("立即签到").performClick()
            // isFinishing is read on the activity's thread through onActivity, and the local var
            // carries the value out to the waitFor condition.
            waitFor { var done = false; scenario.onActivity { done = it.isFinishing }; done }
        }
        launchSigning().use {
            waitForText("已签到")
            compose.onNodeWithText("金钻5").assertExists()
        }
        assertEquals(1, signs().getOrThrow()!!.lianxu_num)
    }

    @Test
    fun aMonthSpanningSixWeeksShowsItsLastDays() {
        // May 2026 begins on a Friday, so its 31st falls in a sixth row.
        val days = generateCalendarData(2026, 5, LocalDate.of(2026, 5, 31), emptyList())
        // single() also fails when no day, or more than one, is flagged as today; that day must
        // belong to the current month.
        assertTrue(days.single { it.isToday }.isCurrentMonth)
    }

    @Test
    fun aSecondSignTheSameDayIsRefusedWithItsMessage() {
        login("13800001002")
        // Signs today through the API first, so the action's own attempt is the second one of the
        // day.
        httpDoSign(LocalDate.now().toString()).getOrThrow()
        ActivityScenario.launch(DailySigningActivity::class.java).use {
            // Invokes the sign action directly, with null as its first argument, instead of
            // tapping the button.
            runBlocking { OpDoSignAction(null, app).invoke() }
            waitFor { ShadowToast.getTextOfLatestToast() == "今天已经签到过了" }
        }
        assertEquals(1, signs().getOrThrow()!!.lianxu_num)
    }

    @Test
    fun theHomeTabOffersTodaysSignInUntilSigned() {
        login("13800001004")
        ActivityScenario.launch(MainActivity::class.java).use {
            // Gives the home screen a longer limit to load and show its sign-in popup.
            waitFor(20_000) { compose.onAllNodesWithText("下一步").fetchSemanticsNodes().isNotEmpty() }
            compose.onNodeWithText("成功获取5金钻", substring = true).assertExists()
            compose.onNodeWithText("下一步").performClick()
            waitForText("签到成功打卡")
        }
        // An is_show of 0 after the tap means the popup is no longer offered today.
        assertEquals(0, DailySigningRequest().getOrThrow().is_show)
    }
}
