/*
 * Tests gifts and gifted VIP in the chat, including the sender's balance and what the receiver
 * gets over IM. Users are logged in one after another, recharge pays an order and stores the
 * refreshed login in the app's memo, and connectIm opens the IM link for whoever is current.
 * openMoreActions opens a chat through ChatActivity.forward and a throwaway activity, then finds
 * the unlabeled "+" button by its position next to 发送. openGiftPicker and sendFromPicker build on
 * it. Results are checked both on the server through getUserInfo and in the local orm store of
 * conversations and messages.
 */
package com.selvovel.nuanxin.components

import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.filterToOne
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasAnyDescendant
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import android.app.Activity
import androidx.test.core.app.ActivityScenario
import org.robolectric.Robolectric
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.selvovel.nuanxin.ImTest
import com.selvovel.nuanxin.api.LoginInfo
import com.selvovel.nuanxin.api.createConversation
import com.selvovel.nuanxin.api.getUserInfo
import com.selvovel.nuanxin.api.rechargeSubmit
import com.selvovel.nuanxin.memo
import com.selvovel.nuanxin.useMemo
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import standin.StandInServer
import standin.lastOrderNo
import standin.payOrder

@RunWith(AndroidJUnit4::class)
class GiftTest : ImTest() {
    /** Recharges option [id] for the logged-in user, paid, and stores the fresh login as the app does. */
    private fun recharge(user: LoginInfo, id: Int) {
        rechargeSubmit(id).getOrThrow()
        StandInServer.payOrder(StandInServer.lastOrderNo(user.id)!!)
        // Storing the refreshed LoginInfo copies the new balance into the app as well as the
        // server, so a later check can compare both.
        app.memo(LoginInfo::class.java, getUserInfo().getOrThrow())
    }

    /** Opens the chat with [to] and its more-actions panel. */
    private fun openMoreActions(to: LoginInfo): ActivityScenario<ChatActivity> {
        // forward needs a live Activity, so an empty Activity is built and set up just to start
        // the chat from.
        ChatActivity.forward(Robolectric.buildActivity(Activity::class.java).setup().get(), createConversation(to.id, true).getOrThrow())
        val scenario = ActivityScenario.launch<ChatActivity>(shadowApp.nextStartedActivity)
        waitFor { compose.onAllNodesWithText("发送").fetchSemanticsNodes().isNotEmpty() }
        // The "+" button left of 发送 opens the more-actions panel.
        val send = compose.onNodeWithText("发送").fetchSemanticsNode().boundsInRoot
        // Candidates must end at or left of 发送's left edge, and their top may be at most 10 px
        // above 发送's top. The largest right edge is the button nearest 发送. For example, with 发送 at
        // left 300 and top 800, nodes with right 290 and right 40, both at top 805, give the one
        // with right 290.
        val more = compose.onAllNodes(hasClickAction()).fetchSemanticsNodes()
            .filter { it.boundsInRoot.right <= send.left && it.boundsInRoot.top >= send.top - 10 }
            .maxBy { it.boundsInRoot.right }
        // The button has no text or description, so it is matched by its semantics id.
        compose.onNode(SemanticsMatcher("more") { it.id == more.id }).performClick()
        waitFor { compose.onAllNodesWithText("礼物").fetchSemanticsNodes().isNotEmpty() }
        return scenario
    }

    private fun openGiftPicker(user: LoginInfo, to: LoginInfo) = openMoreActions(to).also {
        compose.onNodeWithText("礼物").performClick()
        waitFor { compose.onAllNodesWithText("爱心").fetchSemanticsNodes().isNotEmpty() }
    }

    /** Picks [gift] in the open gift picker and presses the picker's own 发送 (the chat bar has one too). */
    private fun sendFromPicker(gift: String) {
        compose.onNodeWithText(gift).performClick()
        // filterToOne fails unless exactly one 发送 has an ancestor that also contains 编辑数量.
        compose.onAllNodesWithText("发送").filterToOne(hasAnyAncestor(hasAnyDescendant(hasText("编辑数量")))).performClick()
    }

    private fun shows(description: String) =
        compose.onAllNodesWithContentDescription(description).fetchSemanticsNodes().isNotEmpty()

    @Test
    fun aGiftSentInTheChatLowersTheBalanceAndReachesTheReceiver() {
        val b = login("13800006041")
        val a = login("13800006042")
        recharge(a, 2)
        // A missing score counts as 0.
        val before = getUserInfo().getOrThrow().score ?: 0f
        connectIm()
        openGiftPicker(a, b).use {
            // Ten of them
            compose.onNodeWithText("编辑数量").performClick()
            sendFromPicker("爱心")
            // singleOrNull returns null for no conversation or for several, which keeps the wait
            // going until there is exactly one conversation holding a type-4 message.
            waitFor { orm.listConversations().getOrThrow().singleOrNull()?.let { orm.listMessages(it.huihua_bianma).getOrThrow().any { m -> m.type == 4 } } == true }
        }
        // Ten gifts cost 100 in total, which is 10 each.
        assertEquals(before - 100f, getUserInfo().getOrThrow().score)
        // The app's stored login must show the same lowered balance as the server.
        assertEquals(before - 100f, app.useMemo(LoginInfo::class.java)!!.score)

        // b's app syncs what came while it was away.
        app.memo(LoginInfo::class.java, b)
        connectIm()
        waitFor { orm.listConversations().getOrThrow().isNotEmpty() }
        // single() requires the gift to be b's only message in the only conversation.
        val gift = orm.listMessages(orm.listConversations().getOrThrow().single().huihua_bianma).getOrThrow().single()
        assertEquals(4, gift.type)
        assertEquals(a.id, gift.user_id)
        // Type 4 is the type the gift message carries here; gift_name confirms which gift it was.
        assertEquals("爱心", gift.content.gift_name)
    }

    @Test
    fun tooLittleBalanceOpensLackOfBalanceAndSendsNothing() {
        val b = login("13800006021")
        val a = login("13800006022")
        connectIm()
        openGiftPicker(a, b).use {
            sendFromPicker("爱心")
            // The intent is read right after the send, with no wait, and it must be the
            // lack-of-balance page.
            val started = shadowApp.nextStartedActivity
            assertEquals(LackOfBalance::class.java.name, started.getStringExtra("behaviour"))
        }
        // No conversation exists, so no message left the app.
        assertTrue(orm.listConversations().getOrThrow().isEmpty())
        // a never recharged, so the balance stays 0.
        assertEquals(0f, getUserInfo().getOrThrow().score)
    }

    @Test
    fun theReceiversOpenChatPlaysTheGiftEffect() {
        val a = login("13800006031")
        recharge(a, 2)
        val b = login("13800006032")
        connectIm()
        // b is the current user, so b opens the chat with a.
        val conversation = createConversation(a.id, true).getOrThrow()
        ChatActivity.forward(Robolectric.buildActivity(Activity::class.java).setup().get(), conversation)
        ActivityScenario.launch<ChatActivity>(shadowApp.nextStartedActivity).use {
            waitFor { compose.onAllNodesWithText("发送").fetchSemanticsNodes().isNotEmpty() }
            // a's own phone sends the gift
            val form = FormBody.Builder().add("gift_id", "2").add("num", "1").add("to_user_id", b.id.toString()).build()
            val request = Request.Builder().url(StandInServer.apiBase + "/api/gift/sendgift").header("token", a.token).post(form).build()
            // The response body must contain "code":1 to count as accepted.
            OkHttpClient().newCall(request).execute().use { assertTrue(it.body!!.string().contains("\"code\":1")) }
            // The effect shows as a node whose content description is aixin.svga.
            waitFor { shows("aixin.svga") }
        }
    }



    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun vipGivenToThePeerFromTheChatIsPaidWithDiamonds() {
        val b = login("13800006005")
        val a = login("13800006006")
        recharge(a, 2)
        connectIm()
        openMoreActions(b).use {
            compose.onNodeWithText("特权").performClick()
            waitFor { compose.onAllNodesWithText("1个月").fetchSemanticsNodes().isNotEmpty() }
            compose.onNodeWithText("1个月").performClick()
            compose.onNodeWithText("确认赠送").performClick()
            // A 1-month VIP uses up all but 10 diamonds of recharge option 2.
            waitFor { ShadowToast.getTextOfLatestToast() == "赠送成功" }
            // The sheet closed; a second gift is more than the 10 diamonds left, and the sheet stays.
            compose.onNodeWithText("特权").performClick()
            waitFor { compose.onAllNodesWithText("确认赠送").fetchSemanticsNodes().isNotEmpty() }
            compose.onNodeWithText("确认赠送").performClick()
            waitFor { ShadowToast.getTextOfLatestToast() == "余额不足，请先充值" }
            // The sheet's title is still shown, so the failed gift did not close it.
            compose.onNodeWithText("赠送VIP会员").assertExists()
        }
        assertEquals(10f, getUserInfo().getOrThrow().score)
        // Switching the memo to b makes getUserInfo read b, whose level is now 1.
        app.memo(LoginInfo::class.java, b)
        assertEquals(1, getUserInfo().getOrThrow().level)
    }
}
